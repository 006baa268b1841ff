/*
 * Builds the Retrofit ApiService that the app's network calls go through. The base URL is fixed
 * once, when the object is first used. Each createApiService call then assembles a new OkHttp
 * client with body logging outside live, HTTP/1.1 only, Sentry capture of failed requests and
 * 20-second connect and read timeouts, plus a default Gson converter for JSON bodies.
 */
package app.data

import com.google.gson.Gson

import io.sentry.HttpStatusCodeRange
import io.sentry.android.okhttp.SentryOkHttpInterceptor

import java.util.Collections
import java.util.concurrent.TimeUnit

import app.session.AppSession as SessionConfig

import utils.AppUtils

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClientFactory {
    val baseUrl: String
    /**
     * Runs once on first access. The environment is applied through AppUtils before baseUrl is
     * read, and later environment changes do not alter the stored value.
     */
    init {

        AppUtils.updateApiEnvironment(SessionConfig.environment)
        baseUrl = SessionConfig.baseUrl
    }

    fun createApiService(): ApiService {
        val retrofit = Retrofit.Builder()
        retrofit.baseUrl(baseUrl)
        val spec: OkHttpClient.Builder = OkHttpClient.Builder()
                val logging = HttpLoggingInterceptor()
                // Non-"live" environments log bodies, live logs nothing.
                if (SessionConfig.environment != "live") {
                    logging.level = HttpLoggingInterceptor.Level.BODY
                } else {
                    logging.level = HttpLoggingInterceptor.Level.NONE
                }
                spec.addInterceptor(logging)
        // Only HTTP/1.1 is offered
        val protocols = Collections.singletonList(Protocol.HTTP_1_1).toMutableList()
        spec.protocols(protocols)

        // HttpStatusCodeRange(400) is a single-code range, so only responses with status 400 are
        // reported as failed requests.
        val interceptor = SentryOkHttpInterceptor(
            captureFailedRequests = true,
            failedRequestStatusCodes = listOf(HttpStatusCodeRange(400)),
        )
        spec.addInterceptor(interceptor)

                spec.connectTimeout(20L, TimeUnit.SECONDS)
                spec.readTimeout(20L, TimeUnit.SECONDS)

        retrofit.client(spec.build())

        val gson = Gson()
        retrofit.addConverterFactory(GsonConverterFactory.create(gson))

        return retrofit.build().create(ApiService::class.java)
    }
}

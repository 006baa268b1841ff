package app.data

import com.google.gson.Gson

import io.sentry.HttpStatusCodeRange
import io.sentry.android.okhttp.SentryOkHttpInterceptor

import java.util.Collections
import java.util.concurrent.TimeUnit

import app.session.AppSession as SessionConfig

import app.utils.AppUtils

import rj.v_2
import rj.w_2

import tk.f0_2

/**
 * The environment is applied once in init, so baseUrl is fixed for the life of the process.
 */
object ApiClientFactory {
    val baseUrl: String
    init {

        AppUtils.updateApiEnvironment(SessionConfig.environment)
        baseUrl = SessionConfig.baseUrl
    }

    fun createApiService(): ApiService {
        val retrofit = f0_2.b_2()
        retrofit.a(baseUrl)
        val spec: v_2.a_2 = v_2.a_2()
                val builder: dk.b_2 = dk.b_2(0.toInt())
                // Non-"live" environments set the builder level to 4, live to 1.
                if (SessionConfig.environment != "live") {
                    builder.p = 4.toInt()
                } else {
                    builder.p = 1.toInt()
                }
                spec.c.add(builder)
        // Only HTTP/1.1 is offered; a changed protocol list resets the route database
        val protocols = Collections.singletonList(w_2.HTTP_1_1).toMutableList()
        if (protocols != spec.o) {
            spec.u = null
        }
        spec.o = Collections.unmodifiableList(protocols)

        // Failed requests are reported to Sentry for responses with status 400.
        val interceptor = SentryOkHttpInterceptor(
            captureFailedRequests = true,
            failedRequestStatusCodes = listOf(HttpStatusCodeRange(400)),
        )
        spec.c.add(interceptor)

                // Both of these timeouts are 20 seconds.
                spec.r = sj.b_2.b(20L, TimeUnit.SECONDS)
                spec.s = sj.b_2.b(20L, TimeUnit.SECONDS)

        val client = v_2(spec)
        retrofit.b = client

        val gson = Gson()
        retrofit.d.add(uk.a_2(gson))

        return retrofit.b().b(ApiService::class.java)
    }
}

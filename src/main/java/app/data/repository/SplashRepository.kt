package app.data.repository

import app.session.AppSession
import app.appearance.AppearanceSettings
import app.data.ApiService
import app.data.NetworkChecker
import app.login.BaseRepository
import app.model.PostItem
import com.solrotor.app566126.base.AppDatabase
import com.solrotor.app566126.network.response.AttributesData
import com.solrotor.app566126.network.response.AuthorData
import com.solrotor.app566126.network.response.Categories
import com.solrotor.app566126.network.response.Content
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.network.response.Tags

class SplashRepository(
    private val api: ApiService,
    private val database: AppDatabase,
    private val preferences: NetworkChecker,
) : BaseRepository() {
    /**
     * Read once at construction, so later changes to the setting are not seen by this instance.
     */
    private val offlineMode: Boolean = AppearanceSettings.offlineModeEnabled

    /**
     * Sends the default headers plus the client secret. The secret is added only here, not in
     * defaultHeaders.
     */
    suspend fun getTokens() = run {
        val headers = defaultHeaders().apply {
            this["AmsClientSecret"] = AppSession.clientSecret
        }
        api.getMasterToken(headers)
    }
    /**
     * Copies a PostItem field by field. Each list cast throws ClassCastException if that list is
     * not an ArrayList.
     */
    private fun mapToPageResponse(post: PostItem): GetAllPagesResponseList {
        return GetAllPagesResponseList(
            author = AuthorData(
                id = post.o.toString(),
                name = post.p,
                image = post.q
            ),
            accessLevelId = post.z,
            adverts = post.e,
            count = post.f,
            countryId = post.g,
            createdAt = post.h,
            deviceType = post.b,
            expiry = post.i,
            expiryDate = post.j,
            content = post.r as ArrayList<Content>,
            excerpt = post.D as ArrayList<String>,
            view = post.v,
            like = post.t,
            dislike = post.u,
            isPinned = post.w,
            isVerified = post.x,
            categories = post.E as ArrayList<Categories>,
            tags = post.I as ArrayList<Tags>,
            tagNames = post.J as ArrayList<String>,
            attributes = post.K as ArrayList<AttributesData>,
            authorId = post.y,
            commentsCount = post.k,
            createdAt2 = post.a,
            deleteAt = post.c,
            deleteLevelId = post.d,
            description = post.l,
            editedAt = post.m,
            editedById = post.n,
            featuredMedia = post.A,
            fromSourceId = post.B,
            id = post.o,
            image = post.C,
            languageId = post.F,
            like2 = post.G,
            slang = post.H,
            status = post.s
        )
    }


    /**
     * Headers shared by requests in this class. A fresh map is built on each call, so a caller can
     * add entries without affecting other requests.
     */
    private fun defaultHeaders(): HashMap<String, String> = HashMap<String, String>().apply {
        this["Content-Type"] = "application/json"
        this["Accept"] = "application/json"
        this["X-App-Device-Type"] = "android"
        try {
            this["X-App-Ver"] = "1.0.12"
        } catch (_: Exception) {
            this["X-App-Ver"] = "1.0.0"
        }
        this["X-App-Code-Ver"] = "1.1.21"
        this["UDID"] = AppSession.udid
        this["AmsClientID"] = AppSession.clientId

        // The demo token header is sent only in demo mode.
        if (AppSession.demoMode) {
            this["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
        }
    }
}

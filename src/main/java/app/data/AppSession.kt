/*
 * Keeps the app's shared in-memory state, with one instance handed out by getInstance. The parts
 * that persist live in the CMS_SHARED_PREFERENCES file as Gson JSON. getSettings loads the
 * settings lazily and also refreshes masterToken. The URL builders and getPostListingSettings then
 * read those settings, falling back to empty strings or defaults when none are loaded. The
 * companion's helpers work directly on preferences, so they need only a Context and no instance.
 */
package app.data

import app.postlist.PostItem
import app.session.AppSession as SessionConfig
import utils.AppUtils
import app.pagelist.TagItem

import android.content.Context

import com.solrotor.app566126.MainApplication
import com.solrotor.app566126.network.models.AttributeValues
import com.solrotor.app566126.network.models.login.LoginData
import com.solrotor.app566126.network.models.userProfile.ProfileData
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson

class AppSession {


    var settings: SettingsResponse? = null
    var items: List<TagItem>? = null

    var recentSearches: ArrayList<String>? = null

    var masterToken: String? = null

    var filteredItems: List<TagItem>? = null
    var pendingItems: List<TagItem>? = null

    /** post_settings.showPublishDateListing of the post list (1 = shown). */
    var showPublishDateListing: Int = 1

    /** post_settings.showAuthor of the post list (1 = shown). */
    var showAuthor: Int = 1

    var searchQuery: String = ""

    var pagesById: HashMap<String, GetAllPagesResponseList> = hashMapOf()

    var postsById: HashMap<String, GetAllPagesResponseList> = hashMapOf()

    var attributesByKey: HashMap<String, AttributeValues> = hashMapOf()

    /** The loaded settings, under the name the splash clears them by. */
    var settingsData: SettingsResponse?
        get() = settings
        set(value) { settings = value }

    /** The master token (see the companion's getMasterToken), read through the shared instance. */
    fun getMasterToken(context: Context): String = Companion.getMasterToken(context)






    fun getSettings(context: Context): SettingsResponse? {
        // Preferences are read only while settings is null. When nothing was stored, the key
        // yields the "0" default, settings stays null and the next call reads preferences again.
        if (settings == null) {
            var settingsJson =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("settingsData", "0").toString()
            val gson = Gson()

            if (settingsJson != "0") {
                // Malformed stored JSON makes Gson throw here, and the exception leaves this
                // method.
                settings = gson.fromJson(settingsJson, SettingsResponse::class.java)
            }

            getInstance()
            // The token is refreshed only on this load path, not when settings were already in
            // memory.
            masterToken = getMasterToken(context)
        }
        return settings
    }


    companion object {

        @JvmField
        var instance: AppSession? = null

        fun getInstance(): AppSession {
            if (instance == null) instance = AppSession()
            return instance ?: AppSession()
        }

        fun getMasterToken(context: Context): String {
            // A config token counts only when it is non-empty and not "0". Otherwise the encrypted
            // preferences' masterToken is read with a "" default, so with neither set the result
            // is "". The application context must be MainApplication or the cast throws.
            return if (SessionConfig.masterToken.isNotEmpty() && SessionConfig.masterToken != "0") {
                SessionConfig.masterToken
            } else {
                val application = context.applicationContext as MainApplication
                application.getEncryptedSharedPrefs().prefs.getString("masterToken", "") ?: SessionConfig.masterToken
            }
        }

        fun getLoginData(context: Context): LoginData {
            val loginDataString =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("login_data", "0").toString()
            return Gson().fromJson(loginDataString, LoginData::class.java)
        }



        fun getProfileData(context: Context): ProfileData? {
            var profileDataString =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("user_profile_data", "0").toString()
            // Both the empty string and the "0" default mean no saved profile, which gives null.
            if (profileDataString.isNotEmpty() && profileDataString != "0") {
                return Gson().fromJson(profileDataString, ProfileData::class.java)
            }
            return null
        }

        fun saveProfileData(context: Context, profileDataString: String) {
            val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            editor.putString("user_profile_data", profileDataString)
            // apply() updates memory at once and writes to disk in the background, so the caller
            // is not blocked.
            editor.apply()
        }
        /**
         * Each of the three search savers stores a list as JSON under its own key (CategorySearch,
         * postSearch, tagsSearch), replacing the list already there.
         */
        fun saveCategorySearch(context: Context, categoryList: ArrayList<*>) {
            val gson = Gson()
            val jsonString = gson.toJson(categoryList)
            val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            editor.putString("CategorySearch", jsonString)
            editor.apply()
        }

        fun savePostSearch(context: Context, postList: ArrayList<*>) {
            val gson = Gson()
            val jsonString = gson.toJson(postList)
            val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            editor.putString("postSearch", jsonString)
            editor.apply()
        }

        fun saveTagsSearch(context: Context, tagList: ArrayList<*>) {
            val gson = Gson()
            val jsonString = gson.toJson(tagList)
            val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            editor.putString("tagsSearch", jsonString)
            editor.apply()
        }

    }

    /**
     * Maps the post_settings listing fields into a new PostItem. Center crop is on only when the
     * value converts to 1, and a missing shape or ratio becomes "soft_corner" or "1:1". With no
     * settings loaded, the PostItem is returned untouched. An exception is logged, and the fields
     * set so far are kept.
     */
    fun getPostListingSettings(): PostItem {
        val listingSettingsData = PostItem()
        try {
            settings?.let { settingsObj ->
                listingSettingsData.showCenterCropImages = settingsObj.post_settings?.showCenterCropImagesOnPostListingPage?.toInt() == 1
                listingSettingsData.imageShape = settingsObj.post_settings?.imageShapeOnPostListingPage ?: "soft_corner"
                listingSettingsData.imageRatio = settingsObj.post_settings?.imageRatioOnPostListingPage ?: "1:1"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return listingSettingsData
    }

    /**
     * Joins aws_url, user_id, app_id and the flaticon directory with slashes, then appends the
     * name with no separator, so A, 5, 9, D and chat.png give A/5/9/Dchat.png. A null name or no
     * loaded settings yields "".
     */
    fun getFlaticonUrl(stringValue: String?): String {
        try {
            stringValue?.let { value ->
                settings?.let { settingsObj ->

                    val flaticonUrl = settingsObj.aws_url + "/" +
                            settingsObj.user_id + "/" + settingsObj.app_id + "/" +
                            settingsObj.aws_directory?.icons?.flaticon

                    return flaticonUrl + value
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Uses the same join as getFlaticonUrl, but with the customCms directory and a slash before
     * the name, so D and x.png give A/5/9/D/x.png.
     */
    fun getCustomCmsUrl(stringValue: String?): String {
        try {
            stringValue?.let { value ->
                settings?.let { settingsObj ->

                    val customCmsUrl = settingsObj.aws_url + "/" +
                            settingsObj.user_id + "/" + settingsObj.app_id + "/" +
                            settingsObj.aws_directory?.customCms?.customCms + "/"

                    return customCmsUrl + value
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * An empty or null image gives "", and one starting with http is returned as is. Otherwise the
     * path is aws_url/userId/ followed by the profile_image directory and the image, with no
     * app_id; without loaded settings the result stays "".
     */
    fun getProfileImageUrl(userId: String?, image: String?): String {
        var profileImageUrl = ""
        if ((image.isNullOrEmpty())){
            return profileImageUrl
        } else{
            if (image.startsWith("http")){
                return image
            }

            try {
                settings?.let { settingsObj ->
                    profileImageUrl = settingsObj.aws_url + "/" + userId +"/"+
                            settingsObj.aws_directory?.user_profile?.profile_image + image
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppUtils.log(profileImageUrl)
        }
        return profileImageUrl
    }


    /** The address of a flaticon icon named in the settings (the floating chat icon). */
    fun getIconUrl(name: String?): String = getFlaticonUrl(name)
}

package com.solrotor.app566126.network

import android.content.Context
import app.data.AppSession
import app.pagelist.TagItem
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse

/**
 * The app session under the name and Java-style accessors the category screen writes: a view over the one
 * app.data.AppSession, holding nothing of its own. APIData() makes a new session; setSession installs it.
 */
class APIData(private val session: AppSession = AppSession()) {
    fun getSettings(context: Context): SettingsResponse? = session.getSettings(context)

    fun getItems(): List<TagItem>? = session.items

    fun setItems(items: List<TagItem>?) {
        session.items = items
    }

    fun getFilteredItems(): List<TagItem>? = session.filteredItems

    fun setFilteredItems(items: List<TagItem>?) {
        session.filteredItems = items
    }

    fun getCustomCmsUrl(value: String?): String = session.getCustomCmsUrl(value)

    /**
     * Each getSession call wraps the shared AppSession in a new APIData, so two results are
     * different objects over the same session.
     */
    companion object {
        /** The shared session, or null before one is made. */
        fun getSession(): APIData? = AppSession.instance?.let { APIData(it) }

        // Replaces the shared session for every later getSession caller.
        fun setSession(data: APIData) {
            AppSession.instance = data.session
        }

        fun getMasterToken(context: Context): String = AppSession.getMasterToken(context)
    }
}

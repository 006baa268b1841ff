/*
 * Feeds RemoteMessage bundles straight to CustomFirebaseService. It checks the notifications
 * posted through the shadow NotificationManager and the pending notification stored on AppUtils. A
 * HomeActivity started over cached settings is expected to open and clear that pending item. The
 * OneSignal click handler is driven with proxy events to reach a page detail.
 */
package com.solrotor.app566126.services

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import app.blog.list.WebPageFragment
import app.blog.list.cacheStart
import app.ui.lambdas.NotificationClickHandler
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.solrotor.app566126.ui.activities.HomeActivity
import fragments.PageDetailFragment
import host.setOnline
import host.settle
import host.shownFragments
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertFalse
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import utils.AppUtils

@RunWith(AppTestRunner::class)
class CustomFirebaseServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
    /**
     * A getter, so each read returns the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Each pair becomes a string entry. RemoteMessage reads the gcm.notification keys as the
     * notification part and the rest as data.
     */
    private fun message(vararg entries: Pair<String, String>) =
        RemoteMessage(Bundle().apply { entries.forEach { putString(it.first, it.second) } })

    @Test
    fun aPushBecomesANotificationOpeningHomeAndAPendingItem() {
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.notification.title" to "New post", "gcm.notification.body" to "Read it",
            "item_id" to "42", "item_type" to "post", "post_type" to "posts", "item_title" to "Hello"))

        assertTrue(AppUtils.hasPendingNotification)
        assertEquals("42", AppUtils.pendingNotification.item_id)
        assertEquals("Hello", AppUtils.pendingNotification.item_title)
        val shown = notifications.single()
        assertEquals("New post", shown.extras.getString("android.title"))
        // The notification's content intent must open HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun aMessageWithoutDataOrNotificationPartDoesNotCrashAndShowsNothing() {
        // An empty bundle has neither a data nor a notification part.
        service.onMessageReceived(message())

        assertEquals(0, notifications.size)
        assertFalse(AppUtils.hasPendingNotification)
    }

    @Test
    fun aDataOnlyPushIsShownAndKeepsItsPendingItem() {
        // Data only, with no notification keys. It still posts one notification.
        service.onMessageReceived(message("item_id" to "42", "item_type" to "post"))

        assertTrue(AppUtils.hasPendingNotification)
        assertEquals(1, notifications.size)
    }

    /** Home as the app starts it once its settings are cached. */
    private fun home(): HomeActivity {
        setOnline(true)
        cacheStart()
        // settle(3) gives the settings and the pending item time to be handled before the activity
        // is used.
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settle(3) }
    }

    @Test
    fun homeOpensThePendingItemWhenItComesToTheFront() {
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.notification.title" to "Offer", "web_view_url" to "http://127.0.0.1:1/offer"))
        val shown = home().shownFragments().filterIsInstance<WebPageFragment>().single()

        // The pushed URL arrives as the fragment's "url" argument, and opening it clears the
        // pending flag.
        assertEquals("http://127.0.0.1:1/offer", shown.requireArguments().getString("url"))
        assertFalse(AppUtils.hasPendingNotification)
    }

    @Test
    fun oneSignalStartsWithTheSettingsAppIdAndItsClickOpensTheItem() {
        // The assertion below expects this value in OneSignal's init log.
        System.setProperty("onesignal.app.id", "app-id-from-setting")
        val home = home()
        assertTrue(ShadowLog.getLogs().any { "initWithContext" in it.msg && "appId: app-id-from-setting" in it.msg })

        // The notification proxy returns data only for getAdditionalData and null for every other
        // method. The click proxy returns that notification for any call.
        fun click(data: JSONObject?) {
            val notification = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotification::class.java)) { _, method, _ ->
                if (method.name == "getAdditionalData") data else null }
            val click = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotificationClickEvent::class.java)) { _, _, _ -> notification }
            NotificationClickHandler(home).onClick(click as INotificationClickEvent)
        }
        // a message with no data opens nothing
        click(null)
        // A cms_post item with id p1 is expected to open a PageDetailFragment.
        click(JSONObject(mapOf("item_id" to "p1", "item_type" to "cms_post")))
        settle(2)

        // single() also shows that the null-data click opened no detail of its own.
        val detail = home.supportFragmentManager.fragments.filterIsInstance<PageDetailFragment>().single()
        assertEquals("p1", detail.requireArguments().getString("postId"))
    }
}

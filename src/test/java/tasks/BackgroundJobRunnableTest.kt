/*
 * Exercises BackgroundJobRunnable in three forms. With 1, a context and a logger, it refreshes the
 * stored Facebook kits bitmask. With 2, a ViewIndexScheduler and a TimerTask, it moves view
 * indexing onto a new Timer. With a String and an AppEvent, it logs a custom event. The indexing
 * case runs on a real timer thread, so it waits on a latch and cancels the timer it leaves behind.
 */
package tasks

import codeless.ViewIndexScheduler
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLoggerImpl
import host.AppTestRunner
import host.initFacebookSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class BackgroundJobRunnableTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun changedKitMaskIsStored() {
        initFacebookSdk()
        val prefs = app.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
        // Mask 6 has bits 1 and 2 set; the run computes 1 from the kits it finds and stores that
        // in place of the old value.
        prefs.edit().putInt("kitsBitmask", 6).commit()
        val logger = AppEventsLoggerImpl(app, "1234", null)

        BackgroundJobRunnable(1, app, logger).run()
        // only com.facebook.core.Core (bit 0) is on the classpath
        assertEquals(1, prefs.getInt("kitsBitmask", 0))
    }

    @Test
    fun indexingIsRescheduledOnAFreshTimer() {
        val scheduler = ViewIndexScheduler()
        val oldTimer = Timer()
        scheduler.indexingTimer = oldTimer
        // A non-null snapshot before the run lets the test see that rescheduling clears it.
        scheduler.lastSnapshot = "digest"
        val ran = CountDownLatch(1)
        val task = object : TimerTask() {
            override fun run() = ran.countDown()
        }
        BackgroundJobRunnable(2, scheduler, task).run()

        // The task runs on the timer's own thread, so the test waits up to 5 seconds for it
        // instead of checking at once.
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertNull(scheduler.lastSnapshot)
        assertNotSame(oldTimer, scheduler.indexingTimer)
        // the old timer was cancelled: it takes no more tasks
        assertTrue(runCatching { oldTimer.schedule(object : TimerTask() { override fun run() {} }, 0) }.isFailure)

        // a task can be scheduled once: the second try is logged and the timer in place stays
        val current = scheduler.indexingTimer
        // java.util.Timer throws IllegalStateException for a TimerTask that was already scheduled,
        // so this run cannot schedule it again.
        BackgroundJobRunnable(2, scheduler, task).run()
        assertSame(current, scheduler.indexingTimer)
        // A Timer made with no arguments runs a non-daemon thread, so it is cancelled to leave no
        // thread running after the test.
        current!!.cancel()
    }

    @Test
    fun customEventWithoutTheFacebookAppDoesNotThrow() {
        val event = AppEvent("main", "fb_mobile_search", null, null, false, false, UUID.randomUUID())
        // No assertion: the case passes as long as run returns without throwing.
        BackgroundJobRunnable("1234", event).run()
    }
}

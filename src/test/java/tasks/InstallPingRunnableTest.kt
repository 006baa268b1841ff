/*
 * Checks InstallPingRunnable's two jobs. With 1, it records the install ping time once per app id.
 * With 2, it ends a still-open full-display span at the initial-display span's end, marking it
 * DEADLINE_EXCEEDED.
 */
package tasks

import host.AppTestRunner
import host.activityIntegration
import host.displaySpans
import io.sentry.SpanStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class InstallPingRunnableTest {
    @Test
    fun installPingIsRecordedOncePerAppId() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("pings", 0)
        InstallPingRunnable(app, "pings", "1234", 1).run()
        val first = prefs.getLong("pingForOnDevice1234", 0)
        assertNotEquals(0L, first)

        // The 2 ms pause makes a second write store a different time, so equal values show the
        // ping was not written again.
        Thread.sleep(2)
        InstallPingRunnable(app, "pings", "1234", 1).run()
        assertEquals(first, prefs.getLong("pingForOnDevice1234", 0))
    }

    @Test
    fun overdueFullDisplaySpanEndsWhereInitialDisplayEnded() {
        val (ttid, ttfd) = displaySpans()
        ttid.finish()
        InstallPingRunnable(activityIntegration(), ttfd, ttid, 2).run()

        assertTrue(ttfd.isFinished)
        assertEquals(SpanStatus.DEADLINE_EXCEEDED, ttfd.status)
        assertEquals(ttid.finishDate, ttfd.finishDate)
    }
}

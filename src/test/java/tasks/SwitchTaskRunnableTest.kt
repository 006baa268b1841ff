/*
 * Checks two jobs of SwitchTaskRunnable. With 1, it finishes a gatekeeper load for an app id. With
 * 2, it ends the initial-display span on the first frame and moves an already-finished
 * full-display span's end to match. GateKeepersManager's loading flag and callback queue are
 * static, so the test sets them itself before the run.
 */
package tasks

import appconfig.GateKeepersManager
import com.facebook.internal.FetchedAppGateKeepersManager
import host.AppTestRunner
import host.activityIntegration
import host.displaySpans
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class SwitchTaskRunnableTest {
    @Test
    fun emptyGateKeeperFetchKeepsTheCacheAndReleasesTheWaiters() {
        val app = RuntimeEnvironment.getApplication()
        var told = 0
        GateKeepersManager.isLoading.set(true)
        GateKeepersManager.callbacks.add(FetchedAppGateKeepersManager.Callback { told++ })
        // The gatekeeper fetch answers with an empty object here; the load must still clear
        // isLoading and tell the one waiting callback, but leave lastFetchTime null and write
        // nothing under gk_1234.
        SwitchTaskRunnable("1234", app, "gk_1234", 1).run()

        assertEquals(1, told)
        assertFalse(GateKeepersManager.isLoading.get())
        assertNull(GateKeepersManager.lastFetchTime)
        assertFalse(app.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).contains("gk_1234"))
    }

    @Test
    fun firstFrameEndsInitialDisplayAndAnEarlierFullDisplayWithIt() {
        val (ttid, ttfd) = displaySpans()
        ttfd.finish()
        // The pause puts ttid's finish after ttfd's, so equal dates show ttfd's end was moved to
        // ttid's.
        Thread.sleep(2)
        SwitchTaskRunnable(activityIntegration(), ttfd, ttid, 2).run()

        assertTrue(ttid.isFinished)
        assertEquals(ttid.finishDate, ttfd.finishDate)
    }
}

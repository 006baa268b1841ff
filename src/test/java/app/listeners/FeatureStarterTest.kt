/*
 * Checks three separate jobs of FeatureStarter, where the constructor number picks the job; the
 * tests use 0 and 2. The first test installs the SDK crash handler. Its finally block puts the
 * earlier default handler back, so later tests start with the handler they had. The second test
 * reads a report thread from JSON, and the third covers a cursor check, an SDK flag and the sRGB
 * encoding curve.
 */
package app.listeners

import android.database.MatrixCursor
import android.util.JsonReader
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.crashreport.CrashHandler
import host.AppTestRunner
import host.initFacebookSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import reportmodel.ReportThread
import java.io.StringReader

@RunWith(AppTestRunner::class)
class FeatureStarterTest {
    @Test
    fun crashReportingIsInstalledOnceWhenTheFeatureIsOn() {
        initFacebookSdk()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        try {
            // With the feature off, the default handler must stay the very same object.
            FeatureStarter(0).onCompleted(false)
            assertSame(before, Thread.getDefaultUncaughtExceptionHandler())
            FeatureStarter(0).onCompleted(true)
            val installed = Thread.getDefaultUncaughtExceptionHandler()
            assertTrue(installed is CrashHandler)
            // A second call with the feature on must not wrap or replace the handler it installed
            // the first time.
            FeatureStarter(0).onCompleted(true)
            assertSame(installed, Thread.getDefaultUncaughtExceptionHandler())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun reportThreadIsReadWithItsFrames() {
        // The unknown "extra" key must be skipped, and pc comes back as a Long inside each frame
        // map.
        val json = """{"name":"main","importance":4,"extra":true,"frames":[{"pc":16,"symbol":"run","file":"A.java"}]}"""
        val thread = FeatureStarter(0).parse(JsonReader(StringReader(json))) as ReportThread
        assertEquals("main", thread.name)
        assertEquals(4, thread.importance)
        assertEquals(listOf(mapOf("pc" to 16L, "symbol" to "run", "file" to "A.java")), thread.frames)

        val missing = runCatching { FeatureStarter(0).parse(JsonReader(StringReader("""{"name":"main"}"""))) }
        // Both absent required names appear in the message, in this order, separated by a space.
        assertEquals("Missing required properties: importance frames", missing.exceptionOrNull()!!.message)
    }

    @Test
    fun smallerJobsOfTheStarter() {
        val empty = MatrixCursor(arrayOf("id"))
        // The cursor check answers false for a cursor with no rows and true once it holds one row.
        assertEquals(false, FeatureStarter(0).apply(empty))
        empty.addRow(arrayOf(1))
        assertEquals(true, FeatureStarter(0).apply(empty))

        FacebookSdk.hasCustomTabsPrefetching = false
        FeatureStarter(2).onCompleted(true)
        assertEquals(true, FacebookSdk.hasCustomTabsPrefetching)

        // sRGB encoding: linear near zero, the power curve above, the sign kept
        assertEquals(1.0, FeatureStarter(0).invoke(1.0), 1e-12)
        // 0.001 lies below the linear threshold of the sRGB curve, so it is only scaled by 12.92.
        assertEquals(0.001 * 12.92, FeatureStarter(0).invoke(0.001), 1e-12)
        // For -0.5 the curve runs on 0.5: 0.5^(1/2.4) is about 0.7492, times 1.055 gives 0.7904,
        // less 0.055 gives 0.7354, and then the minus sign is restored.
        assertEquals(-0.7354, FeatureStarter(0).invoke(-0.5), 1e-4)
    }
}

/*
 * Checks three jobs of OptionsRunnable, chosen by its trailing number. With 1, it times out a
 * queued messaging intent, completing its task with a null result. With 2, it pushes the current
 * Sentry options to every registered options observer. With 3, it closes an
 * AppLifecycleIntegration, which takes its observer off the process lifecycle. Each case builds
 * its own objects except the process lifecycle, which is shared, so the last case compares
 * observer counts with the count before it started.
 */
package tasks

import android.content.Intent
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import fcm.ServiceConnectionHelper
import host.AppTestRunner
import io.sentry.IOptionsObserver
import io.sentry.NoOpHub
import io.sentry.SentryOptions
import io.sentry.android.core.AppLifecycleIntegration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.protocol.SdkVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class OptionsRunnableTest {
    @Test
    fun overdueIntentReleasesItsWaiters() {
        val request = ServiceConnectionHelper.QueuedIntent(Intent("com.google.firebase.MESSAGING_EVENT"))
        // A timed-out intent ends as successful, not failed, with a null result, so its waiters go
        // on without an error.
        OptionsRunnable(request, 1).run()
        assertTrue(request.completion.task.isSuccessful)
        assertNull(request.completion.task.result)
        // a second timeout leaves the finished request as it is
        OptionsRunnable(request, 1).run()
        assertTrue(request.completion.task.isSuccessful)
    }

    @Test
    fun everyObserverGetsTheCurrentOptions() {
        val options = SentryOptions().apply {
            release = "app@1.0"
            proguardUuid = "uuid"
            dist = "7"
            environment = "test"
            setTag("screen", "home")
        }
        // One map per observer shows that each registered observer gets the values, not only the
        // first.
        val seen = List(2) { HashMap<String, Any?>() }
        seen.forEach { values ->
            options.addOptionsObserver(object : IOptionsObserver {
                override fun setRelease(release: String?) { values["release"] = release }
                override fun setProguardUuid(proguardUuid: String?) { values["uuid"] = proguardUuid }
                override fun setSdkVersion(sdkVersion: SdkVersion?) { values["sdk"] = sdkVersion }
                override fun setEnvironment(environment: String?) { values["env"] = environment }
                override fun setDist(dist: String?) { values["dist"] = dist }
                override fun setTags(tags: MutableMap<String, String>) { values["tags"] = tags }
            })
        }
        OptionsRunnable(options, 2).run()
        seen.forEach {
            assertEquals("app@1.0", it["release"])
            assertEquals("uuid", it["uuid"])
            assertEquals("7", it["dist"])
            assertEquals("test", it["env"])
            assertEquals(mapOf("screen" to "home"), it["tags"])
            // Only the call is checked, since no SDK version is set on these options and the value
            // passed may be null.
            assertTrue(it.containsKey("sdk"))
        }
    }

    @Test
    fun closingTheLifecycleIntegrationRemovesItsObserver() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The process lifecycle lives as long as the process, so counts are compared with the
        // count before the test, not with zero.
        val before = lifecycle.observerCount
        val integration = AppLifecycleIntegration()
        integration.register(NoOpHub.getInstance(), SentryAndroidOptions().apply { isEnableAutoSessionTracking = true })
        assertEquals(before + 1, lifecycle.observerCount)
        OptionsRunnable(integration, 3).run()
        assertEquals(before, lifecycle.observerCount)
    }
}

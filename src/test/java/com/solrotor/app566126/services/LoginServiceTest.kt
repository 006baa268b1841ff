package com.solrotor.app566126.services

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import host.AppTestRunner
import listeners.ServiceCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.Executor

/** Live updates: the Pusher server is not reachable here, so the connection tries, fails and ends. */
@RunWith(AppTestRunner::class)
class LoginServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    }

    private fun pusherTried() = ShadowLog.getLogsForTag("Pusher").any { "CONNECTING" in it.msg }

    @Test
    fun theServiceRunsInTheForegroundAndStopsCleanly() {
        val controller = Robolectric.buildService(LoginService::class.java, Intent(app, LoginService::class.java))
        controller.create().startCommand(0, 1)
        Thread.sleep(500)

        assertNotNull(shadowOf(controller.get()).lastForegroundNotification)
        assertTrue(pusherTried())
        controller.destroy()
    }

    @Test
    fun anEventOnTheDeviceChannelStopsTheService() {
        val service = Robolectric.buildService(LoginService::class.java).create().get()
        val frame = """{"event":"App/Events/Senddatatoapp","channel":"device","data":"{\"token\":\"t\"}"}"""
        ServiceCallback(Pusher("key"), service).onEvent(PusherEvent.fromJson(frame))

        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theWorkerConnectsFromWorkManagerAndSucceeds() {
        val runNow = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(runNow).setTaskExecutor(runNow).build()
        val workManager = WorkManagerImpl(app, config, WorkManagerTaskExecutor(runNow), true)
        val request = OneTimeWorkRequest.from(WorkerClass::class.java)
        workManager.enqueue(request).result.get()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get().state)
        assertTrue(pusherTried())
    }
}

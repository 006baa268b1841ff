/*
 * Drives ListenerAdapter, whose constructor argument decides which callback role it plays: a list
 * of model tasks, a Boolean callback, a map node applier, an RGB colour space or an
 * AtomicReference. The weights tests write a binary file with weightsFile and let onComplete parse
 * it. They then check the model placed on the task, or that no model is set when the file is short
 * or the alias map cannot be read. The last tests cover click routing to map nodes, decoding with
 * a clamp, and copying the Sentry scope's user.
 */
package app.listeners

import com.google.android.gms.maps.model.GroundOverlay
import host.AppTestRunner
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import host.initFacebookSdk
import io.sentry.Scope
import io.sentry.SentryOptions
import io.sentry.protocol.User
import mapnodes.ClickListenersNode
import mapnodes.GroundOverlayNode
import mapnodes.MapNodeApplier
import model.ModelRegistry
import model.ModelWeights
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicReference

@RunWith(AppTestRunner::class)
class ListenerAdapterTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** A weights file: little-endian JSON length, JSON of shapes, then the floats in sorted name order. */
    private fun weightsFile(shapes: String, vararg floats: Float): File {
        val json = shapes.toByteArray()
        // The size is 4 bytes for the length, then the JSON bytes, then 4 bytes per float;
        // little-endian order applies to both the length and the floats.
        val buffer = ByteBuffer.allocate(4 + json.size + 4 * floats.size).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(json.size).put(json)
        floats.forEach { buffer.putFloat(it) }
        return folder.newFile().apply { writeBytes(buffer.array()) }
    }

    @Test
    fun weightsAreParsedRenamedAndHandedToTheTask() {
        initFacebookSdk()
        // The alias goes into the shared map before loading, so the parsed "dense.w" tensor is
        // stored under "dense1.weight".
        ModelWeights.KEY_ALIASES["dense.w"] = "dense1.weight"
        val task = ModelRegistry.Entry("MTML_APP_EVENT_PREDICTION", 3, null)
        // Names sort as "bias" then "dense.w". So bias takes its 2 floats first (0.5, 0.25), and
        // dense.w takes the next 1×2 = 2 floats (1, 2).
        ListenerAdapter(listOf(task)).onComplete(weightsFile("{\"dense.w\":[1,2],\"bias\":[2]}", 0.5f, 0.25f, 1f, 2f))

        val weights = task.model.weights
        assertEquals(setOf("dense1.weight", "bias"), weights.keys)
        assertArrayEquals(floatArrayOf(0.5f, 0.25f), weights["bias"]!!.data, 0f)
        assertArrayEquals(floatArrayOf(1f, 2f), weights["dense1.weight"]!!.data, 0f)
        // The rule file name joins the task name, its version 3 and a "_rule" suffix.
        assertEquals("MTML_APP_EVENT_PREDICTION_3_rule", task.ruleFile.name)

        val truncated = ModelRegistry.Entry("MTML_INTEGRITY_DETECT", 1, null)
        // Shape [4] needs 4 floats but the file holds only 1, so no model is set.
        ListenerAdapter(listOf(truncated)).onComplete(weightsFile("{\"bias\":[4]}", 1f))
        assertNull(truncated.model)
    }

    @Test
    fun unreadableAliasMapLeavesTheTaskWithoutAModel() {
        initFacebookSdk()
        CrashShieldHandler.enable()
        // With the shield enabled, this records ModelWeights as a crashing class, so its code is
        // skipped during loading and the alias map cannot be read.
        CrashShieldHandler.handleThrowable(IllegalStateException(), ModelWeights::class.java)
        val task = ModelRegistry.Entry("MTML_APP_EVENT_PREDICTION", 3, null)
        try {
            ListenerAdapter(listOf(task)).onComplete(weightsFile("{\"bias\":[1]}", 1f))
        } finally {
            // Resetting the crashing set and disabling the shield keeps ModelWeights usable for
            // the other tests.
            CrashShieldHandler.resetCrashingObjects()
            CrashShieldHandler.disable()
        }
        assertNull(task.model)
    }

    @Test
    fun failedDownloadTellsTheCallerNotDownloaded() {
        var downloaded: Boolean? = null
        // A failed download reports false to the Boolean callback.
        ListenerAdapter({ ok: Boolean -> downloaded = ok }).onFailure(Exception("offline"))
        assertEquals(false, downloaded)
    }

    @Test
    fun overlayClickReachesItsNodeElseTheMapWideListener() {
        val overlay = groundOverlay()
        val clicks = ArrayList<String>()
        val applier = MapNodeApplier()
        applier.nodes.add(GroundOverlayNode(overlay) { clicks.add("overlay") })
        applier.nodes.add(ClickListenersNode(onGroundOverlayClick = { _: GroundOverlay -> clicks.add("map-wide") }))

        // The first overlay matches the node's own overlay, so only that node's handler runs. A
        // fresh overlay matches no node and falls through to the map-wide listener.
        ListenerAdapter(applier).onGroundOverlayClick(overlay)
        ListenerAdapter(applier).onGroundOverlayClick(groundOverlay())
        assertEquals(listOf("overlay", "map-wide"), clicks)
    }

    @Test
    fun decodedComponentIsClampedAndScopeUserHandedOut() {
        val space = RgbColorSpace({ it }, { it * 2 }, 0.0, 1.0)
        // The second function doubles 0.75 to 1.5, which is clamped to the range top of 1.0; 0.25
        // doubles to 0.5, which is inside the range.
        assertEquals(1.0, ListenerAdapter(space).invoke(0.75), 0.0)
        assertEquals(0.5, ListenerAdapter(space).invoke(0.25), 0.0)

        val scope = Scope(SentryOptions())
        scope.user = User().apply { id = "42" }
        val user = AtomicReference<User?>()
        // run copies the scope's current user into the reference.
        ListenerAdapter(user).run(scope)
        assertSame(scope.user, user.get())
    }
}

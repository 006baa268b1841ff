/*
 * Checks that NativeCallbackHandler, built around a different captured value in each case, passes
 * each callback's argument on to that value. For window insets, it pads the view with the side and
 * bottom insets and consumes them. It records the top inset as the title-bar height in
 * AppearanceSettings and ScreenMetrics, using 140 when the top is 0. The other cases hand on a
 * string, an environment name and a native component. AppearanceSettings and ScreenMetrics are
 * shared objects, so each test asserts only values its own call writes.
 */
package listeners

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import app.appearance.AppearanceSettings
import crashnative.NativeComponent
import crashnative.NativeComponentProxy
import host.AppTestRunner
import io.sentry.android.core.SentryAndroidOptions
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class NativeCallbackHandlerTest {
    /**
     * Left 5 and right 6 stay fixed and differ from top and bottom, so a padding assertion can
     * tell which inset landed on which side.
     */
    private fun insets(top: Int, bottom: Int) = WindowInsetsCompat.Builder()
        .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(5, top, 6, bottom)).build()

    @Test
    fun insetsPadTheViewAndMeasureTheTitleBar() {
        val view = View(RuntimeEnvironment.getApplication())
        val height = Ref.IntRef()
        val result = NativeCallbackHandler(height).onApplyWindowInsets(view, insets(60, 30))

        // CONSUMED leaves nothing for child views; the padding then shows the top inset (60) is
        // not applied as padding, while left, right and bottom are.
        assertEquals(WindowInsetsCompat.CONSUMED, result)
        assertEquals(listOf(5, 0, 6, 30), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
        assertEquals(60, AppearanceSettings.titleBarHeight)
        assertEquals(30, AppearanceSettings.bottomInset)
        assertEquals(60, ScreenMetrics.topInset)
        assertEquals(30, ScreenMetrics.bottomInset)
    }

    @Test
    fun noTopInsetFallsBackTo140() {
        val height = Ref.IntRef()
        NativeCallbackHandler(height).onApplyWindowInsets(View(RuntimeEnvironment.getApplication()), insets(0, 0))
        // A top inset of 0 is replaced by 140, written both into the IntRef the handler was built
        // with and into AppearanceSettings.
        assertEquals(140, height.element)
        assertEquals(140, AppearanceSettings.titleBarHeight)
    }

    @Test
    fun callbacksHandOnTheirValue() {
        var translated: String? = null
        NativeCallbackHandler({ text: String -> translated = text }).onSuccess("Bonjour")
        assertEquals("Bonjour", translated)

        val env = Ref.ObjectRef<String>().apply { element = "production" }
        val options = SentryAndroidOptions()
        // configure copies the ObjectRef's element into the Sentry options' environment.
        NativeCallbackHandler(env).configure(options)
        assertEquals("production", options.environment)

        val proxy = NativeComponentProxy()
        val component = object : NativeComponent {}
        // handle gets a supplier of the component; the proxy must then hold that same instance in
        // componentRef.
        NativeCallbackHandler(proxy).handle { component }
        assertSame(component, proxy.componentRef.get())
    }
}

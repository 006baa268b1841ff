package host

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An AppCompat activity to host the views and sheets under test. */
class UiHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // The theme must be set before super.onCreate. Views inflated later read it, and Material
        // components throw without a MaterialComponents theme.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/**
 * setup() drives create, start, resume and visible, so the decor view is attached before a test
 * adds views or sheets.
 */
fun hostActivity(): UiHostActivity = Robolectric.buildActivity(UiHostActivity::class.java).setup().get()

/**
 * Runs every task posted to the main looper, so the effects of a tap or text change can be
 * asserted right after.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

private fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

/**
 * Each Compose root in the tree is found as a ViewRootForTest, and its whole semantics tree is
 * walked depth-first.
 */
private fun View.semanticsNodes() =
    descendants().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.rootSemanticsNode.all() }

/** The texts a view tree shows, in Compose and in TextViews. */
fun View.shownTexts(): List<String> =
    semanticsNodes().flatMap { it.texts() } + descendants().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

/** Taps the clickable element described (contentDescription) as [description]. */
fun View.tapDescribed(description: String) {
    // Throws NoSuchElementException unless a node has exactly this one description and also a
    // click action.
    semanticsNodes().first {
        it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(description) && SemanticsActions.OnClick in it.config
    }.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

/** Types [text] into the Compose text field at [index] (the first by default). */
fun View.typeText(text: String, index: Int = 0) {
    // Fields are counted in depth-first semantics order. An index past the last field throws.
    semanticsNodes().filter { SemanticsActions.SetText in it.config }[index]
        .config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
    idle()
}

/** Taps the clickable element showing [text]. */
fun View.tap(text: String) {
    // Compose nodes are tried first. A TextView with the same text is used only when no Compose
    // node matches.
    val node = semanticsNodes().firstOrNull { text in it.texts() && SemanticsActions.OnClick in it.config }
    if (node != null) node.config[SemanticsActions.OnClick].action!!.invoke()
    // A touch on a text falls through to its nearest clickable container, as on a device.
    else generateSequence<View>(descendants().filterIsInstance<TextView>().first { it.text.toString() == text }) { it.parent as? View }
        .first { it.isClickable }.performClick()
    // Compose nodes and clicked views both post work, so the looper is idled in either case.
    idle()
}

/** Draws the view tree once, as a device's frame does (Robolectric's legacy graphics draw none, and Compose lays out
 * a lazy list whose items changed while drawing). */
fun View.drawFrame() = draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)))

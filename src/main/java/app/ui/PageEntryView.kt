package app.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.model.PageListEntry
import com.appmysite.baselibrary.theme.ThemeConfig

/**
 * The detail screen's body: the title, then one line per content block (headings bold, paragraphs as HTML). A
 * code block is an embed: tapping it hands its HTML to [onEmbedClick].
 */
class PageEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var onEmbedClick: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        // These paddings are raw pixels, not dp, so they look smaller on denser screens.
        setPadding(32, 32, 32, 32)
    }

    fun submit(entry: PageListEntry) {
        // The previous entry is cleared first so that a second submit replaces the content instead
        // of appending to it.
        removeAllViews()
        line(entry.title, 22f, true)
        for (block in entry.blocks) {
            // A block without a value is skipped, and an item type not listed below adds no line.
            val value = block.value ?: continue
            when (block.itemType) {
                "heading" -> line(value.heading?.text, 18f, true)
                "title" -> line(value.title?.text, 20f, true)
                "paragraph" -> line(value.paragraph?.text?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT) }, 15f, false)
                "code" -> value.code?.text?.let { html -> line("▶ Embedded content", 15f, true).setOnClickListener { onEmbedClick?.invoke(html) } }
            }
        }
    }

    /** Shows [message] in place of the content. */
    fun showMessage(message: String) {
        removeAllViews()
        // The message replaces everything, including the title line.
        line(message, 15f, false)
    }

    private fun line(text: CharSequence?, size: Float, bold: Boolean): TextView = TextView(context).also {
        // A missing text shows as an empty line rather than failing.
        it.text = text ?: ""
        it.textSize = size
        it.setTextColor(ThemeConfig.currentColor())
        if (bold) it.setTypeface(it.typeface, Typeface.BOLD)
        it.setPadding(0, 12, 0, 12)
        addView(it)
    }
}

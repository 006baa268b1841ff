// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the screens' title bar. It shows
// the heading and the left/right buttons the screen sets, and reports taps and search text to its listener.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.appmysite.baselibrary.theme.ThemeConfig

/** A row: left button, heading (or a search field), right button. */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class LeftButton(val label: String) { BACK("Back"), MENU("Menu"), NONE("") }

    enum class RightButton(val label: String) { SEARCH("Search"), NONE("") }

    /** What the middle of the bar shows when it is not the heading. */
    enum class CenterType { SEARCH }

    /** An item of the bar other than the left button, as a forwarding listener reports a tap on it. */
    enum class ItemType { RIGHT_BUTTON }

    private val left = TextView(context)
    private val heading = TextView(context)
    private val search = EditText(context)
    private val right = TextView(context)
    private var leftButton = LeftButton.NONE
    private var rightButton = RightButton.NONE
    private var listener: TitleBarListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        heading.gravity = Gravity.CENTER
        search.visibility = View.GONE
        search.hint = RightButton.SEARCH.label
        addView(left)
        addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(search, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(right)
        left.setOnClickListener { listener?.onLeftButtonClick(leftButton) }
        right.setOnClickListener { onRightClick() }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) listener?.onSearchCleared()
            }
        })
        // A search is reported when the keyboard's search key sends it, not on every keystroke.
        search.isSingleLine = true
        search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        search.setOnEditorActionListener { _, _, _ ->
            search.text.toString().takeIf { it.isNotEmpty() }?.let { listener?.onSearchTextChanged(it) }
            true
        }
        applyTheme()
    }

    fun init() = applyTheme()

    /** Takes the text colour of the current theme mode. */
    fun applyTheme() {
        listOf(left, heading, right).forEach { it.setTextColor(ThemeConfig.currentColor()) }
        search.setTextColor(ThemeConfig.currentColor())
    }

    fun setTitleBarHeading(text: String) {
        heading.text = text
    }

    fun setTitleVisibility(visibility: Int) {
        heading.visibility = visibility
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        left.text = button.label
        left.visibility = if (button == LeftButton.NONE) View.GONE else View.VISIBLE
    }

    fun setRightButton(button: RightButton) {
        rightButton = button
        right.text = button.label
        right.visibility = if (button == RightButton.NONE) View.GONE else View.VISIBLE
    }

    /** Puts the search field in place of the heading. */
    fun setCenterType(type: CenterType) {
        if (type == CenterType.SEARCH) showSearch(true)
    }

    fun setTitleBarListener(listener: TitleBarListener?) {
        this.listener = listener
    }

    /** Hears only the left button (for views whose bar has no search). */
    fun setLeftButtonListener(action: (LeftButton) -> Unit) = setTitleBarListener(object : TitleBarListener {
        override fun onLeftButtonClick(button: LeftButton) = action(button)
        override fun onRightButtonClick(button: RightButton) {}
        override fun onSearchTextChanged(textValue: String) {}
        override fun onSearchCleared() {}
        override fun onTitleBarClosed() {}
    })

    /** The search button opens the search field, a second tap closes it. */
    private fun onRightClick() {
        listener?.onRightButtonClick(rightButton)
        if (rightButton == RightButton.SEARCH) {
            val open = search.visibility != View.VISIBLE
            showSearch(open)
            if (!open) listener?.onTitleBarClosed()
        }
    }

    private fun showSearch(show: Boolean) {
        search.visibility = if (show) View.VISIBLE else View.GONE
        heading.visibility = if (show) View.GONE else View.VISIBLE
    }

    /** The left buttons under the other names screens write them with (AMSTitleBar.LeftButtonType.MENU, AMSTitleBar.b.NONE). */
    open class LeftButtons {
        val MENU = LeftButton.MENU
        val NONE = LeftButton.NONE
    }

    object LeftButtonType : LeftButtons()

    object b : LeftButtons()

    /** The right buttons under the name the tags screen writes them with. */
    object RightButtonType {
        val SEARCH = RightButton.SEARCH
        val NONE = RightButton.NONE
    }
}

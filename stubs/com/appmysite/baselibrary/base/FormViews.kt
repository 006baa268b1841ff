// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): small building blocks of its form
// views (a text line, a tappable button, a text field).
package com.appmysite.baselibrary.base

import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** Parses "#rrggbb" with an alpha of 0..1; an unreadable colour gives [fallback]. */
fun parseColor(hex: String?, alpha: Float? = 1f, fallback: Int = Color.BLACK): Int = try {
    val c = Color.parseColor(hex)
    Color.argb(((alpha ?: 1f) * 255).toInt().coerceIn(0, 255), Color.red(c), Color.green(c), Color.blue(c))
} catch (e: Exception) {
    fallback
}

/** Adds a line of text. */
fun LinearLayout.label(text: CharSequence?, color: Int = Color.BLACK): TextView =
    TextView(context).also { it.text = text ?: ""; it.setTextColor(color); it.setPadding(0, 12, 0, 12); addView(it) }

/** Adds a button that runs [onClick]. */
fun LinearLayout.button(text: CharSequence?, onClick: () -> Unit): Button =
    Button(context).also { it.text = text ?: ""; it.gravity = Gravity.CENTER; it.setOnClickListener { onClick() }; addView(it) }

/** Adds a text field with [hint]. */
fun LinearLayout.field(hint: CharSequence?): EditText =
    EditText(context).also { it.hint = hint ?: ""; addView(it) }

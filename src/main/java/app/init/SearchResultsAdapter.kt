/*
 * Shows each stored search term as a plain TextView row built in code, with no layout file, and
 * passes a tapped row's term to the callback.
 */
package app.init

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The recent searches of one kind ([type]: "post", "tag" or "category"), one row a term; a tap hands the term
 * to [onClick].
 */
class SearchResultsAdapter(
    private val searches: ArrayList<String>,
    private val context: Context,
    val type: String,
    private val onClick: (String) -> Unit,
) : RecyclerView.Adapter<SearchResultsAdapter.Row>() {

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val text = TextView(context)
        /**
         * This converts 16 dp to pixels for the padding on every side. At density 2.0 it gives 32
         * px, and toInt drops any fraction.
         */
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        /**
         * The row spans the list's width and is as tall as its text.
         */
        text.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return Row(text)
    }

    override fun onBindViewHolder(holder: Row, position: Int) {
        val term = searches[position]
        holder.text.text = term
        // The listener captures the term at bind time, and rebinding a recycled row replaces it
        // with the new term.
        holder.text.setOnClickListener { onClick(term) }
    }

    /**
     * The list is read live, so a caller that changes it must notify the adapter.
     */
    override fun getItemCount(): Int = searches.size
}

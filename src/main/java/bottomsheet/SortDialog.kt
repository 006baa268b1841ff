package bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** One sort choice: its label, the id reported when it is picked, and whether it is the current one. */
class SortOption(val name: String, val id: Int, var checked: Boolean)

/** The sort choices a list offers. */
class SortOptionList {
    var items: List<SortOption>? = null
}

/** Hears the sort sheet's pick. */
interface SortListener {
    fun onSortSelected(name: String, sortType: Int)
}

/**
 * The sort sheet: one radio row per option (the current one ticked); a tap reports the option to [listener]
 * and closes the sheet.
 */
class SortDialog : BottomSheetDialogFragment() {
    var sortOptions: SortOptionList? = null
    /**
     * Rows are built from this map, not from sortOptions, and since insertion order is kept it is
     * also the row order.
     */
    val options: MutableMap<Int, SortOption> = LinkedHashMap()
    var listener: SortListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = LinearLayout(requireContext())
        rows.orientation = LinearLayout.VERTICAL
        options.values.forEach { option ->
            val row = RadioButton(requireContext())
            row.text = option.name
            // The rows are separate RadioButtons, not a group, so ticking one does not untick the
            // others and the sheet closes on the pick instead.
            row.isChecked = option.checked
            row.setOnClickListener {
                listener?.onSortSelected(option.name, option.id)
                dismiss()
            }
            rows.addView(row)
        }
        return rows
    }
}

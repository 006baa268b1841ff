package app.blog.presenter

import com.solrotor.app566126.network.models.AttributeValues
import com.solrotor.app566126.network.models.ValueListFilter

/**
 * The screen that opens the filter screen and takes its result (the post list). The filter screen starts from
 * getDraftFilter(), goes back to getAppliedFilter(), and hands the picked values to onFilterValuesLoaded().
 */
interface FilterPresenter {
    /** The filter the list was opened with: the groups the server offers and where the list came from. */
    fun getBaseFilter(): ValueListFilter = getAppliedFilter()

    /**
     * The filter the list is loaded with now.
     */
    fun getAppliedFilter(): ValueListFilter

    /** The filter the filter screen starts from: the applied one. */
    fun getDraftFilter(): ValueListFilter = getAppliedFilter()

    /** The server's filter groups arrived. */
    fun onFilterChanged(filter: ValueListFilter?) {}

    /**
     * Every value was unticked.
     */
    fun onFilterReset()

    /** The picked values: the list reloads with them. */
    fun updateData(list: ArrayList<AttributeValues>) {}

    /**
     * Hands the values to updateData, which does nothing unless overridden.
     */
    fun onFilterValuesLoaded(filterValues: ArrayList<AttributeValues>) = updateData(filterValues)

    fun onSearchTextChanged(textValue: String)

    fun onFilterComplete() {}
}

/*
 * Receives flow values, casts each to PageListEntry and submits it to the list in the detail
 * fragment's ListBinding; any other value throws a ClassCastException.
 */
package app.blog.list

import app.databinding.ListBinding
import app.model.PageListEntry
import utils.AppUtils
import kotlinx.coroutines.flow.FlowCollector

class SubmitCollector(private val fragment: PageDetailFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val pageListEntry = value as PageListEntry
        AppUtils.log("Inside submit list")
        (fragment.getBinding() as ListBinding).list.submit(pageListEntry)
    }
}

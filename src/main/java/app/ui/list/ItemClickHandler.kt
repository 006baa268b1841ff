/*
 * Relays a click on one row to the adapter's callback, passing the bound position and the row's
 * ComposeView.
 */
package app.ui.list

class ItemClickHandler(
    private val owner: DetailAdapter,
    private val position: Int,
    private val holder: DetailAdapter.ComposeViewHolder
) : Function0<Unit> {
    override operator fun invoke() {
        owner.onItemClick(position, holder.composeView)
    }
}

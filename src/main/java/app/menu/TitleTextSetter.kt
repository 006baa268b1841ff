/*
 * Callback that writes any text it receives into a top-level row's title.
 */
package app.menu

class TitleTextSetter(private val holder: MenuAdapter.MenuViewHolder) : (String) -> Unit {
    override fun invoke(text: String) {
        holder.title.text = text
    }
}

/*
 * Callback that writes any text it receives into a sub-menu row's title.
 */
package app.menu

class SubTitleTextSetter(private val holder: SubMenuAdapter.SubMenuViewHolder) : (String) -> Unit {
        override fun invoke(text: String) {
            holder.title.text = text
        }
}

/*
 * Shows the string it is invoked with as a short toast in the given LoginFragment's context.
 */
package app.blog.list

import android.widget.Toast

class ShowToastLambda(private val fragment: LoginFragment) : (String) -> Unit {
    override fun invoke(translation: String) {
        Toast.makeText(
            fragment.requireContext(),
            translation,
            Toast.LENGTH_SHORT
        ).show()
    }
}

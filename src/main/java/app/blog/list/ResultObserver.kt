package app.blog.list

import androidx.lifecycle.Observer

/**
 * Expects a Boolean, and a null value throws on the cast. Both true and false are ignored.
 */
class ResultObserver(private val fragment: LoginFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        (value as Boolean).let {
            if (it) {
                // No action is taken when the flag is set
            }
        }
    }
}

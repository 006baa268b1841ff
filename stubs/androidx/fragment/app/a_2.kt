// Stands in for the fragment library's package-private transaction record (shrunken name a_2) that AuthActivity
// builds by hand; it hands on to a public FragmentManager transaction.
package androidx.fragment.app

/** A fragment transaction of [fragmentManager]. */
class a_2(fragmentManager: FragmentManager) {
    private val transaction = fragmentManager.beginTransaction()

    /** Adds [fragment] to [containerId] under [tag]; op 1 is an add. */
    fun d(containerId: Int, fragment: Fragment, tag: String?, op: Int) {
        require(op == 1) { "Unsupported op $op" }
        transaction.add(containerId, fragment, tag)
    }

    /** Puts [fragment] in [containerId] in place of what is there. */
    fun e(fragment: Fragment, containerId: Int) {
        transaction.replace(containerId, fragment)
    }

    /** Commits the transaction. */
    fun g(): Int = transaction.commit()
}

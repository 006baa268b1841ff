package app.blog.list

class NavigateOnSuccessLambda(private val fragment: SplashFragment) : (Boolean) -> Unit {
    // Continues regardless of the reported result
    override fun invoke(success: Boolean) {
        fragment.checkForceUpdate()
    }
}

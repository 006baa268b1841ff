package app.blog.list

import com.solrotor.app566126.network.response.settingsResponse.AppMonetizationData
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse

/**
 * Runs after an app-open ad. It goes on to the chain's next step or, without one, to the update
 * check.
 */
class ContinueSplashCallback(private val fragment: SplashFragment) : (Boolean) -> Unit {
    /** After an app-open ad of the chain: its next step instead of the update check. */
    private var nextStep: (() -> Unit)? = null

    constructor(
        index: Int, response: SettingsResponse, fragment: SplashFragment, list: MutableList<AppMonetizationData>
    ) : this(fragment) {
        nextStep = MonetizationStepAction(index, response, fragment, list)
    }

    // Continues regardless of the reported result
    override fun invoke(success: Boolean) {
        // With a next step, the update check is not run here.
        nextStep?.let { it(); return }
        fragment.checkForceUpdate()
    }
}

/*
 * Advances the ad sequence after the ad at index: it shows the next ad or, after the last one,
 * opens the next fragment.
 */
package app.blog.list

import com.solrotor.app566126.network.response.settingsResponse.AppMonetizationData
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse

internal class MonetizationStepAction(
    private val index: Int,
    private val response: SettingsResponse,
    private val owner: SplashFragment,
    private val list: MutableList<AppMonetizationData>
) : () -> Unit {
    override fun invoke() {
        // With three ads, index 2 finishes the sequence and index 0 shows the ad at 1.
        if (index == list.size - 1) {
            owner.openNextFragment()
        } else {
            owner.showAdAt(index + 1, list, response)
        }
    }
}

/*
 * Sorts monetization entries ascending by ad_position taken as an Int, so position 2 comes before
 * 10.
 */
package app.data

import com.solrotor.app566126.network.response.settingsResponse.AppMonetizationData

import java.util.Comparator

class AdPositionComparator : Comparator<AppMonetizationData> {
    override fun compare(obj1: AppMonetizationData, obj2: AppMonetizationData): Int {
        return compareValues(obj1.ad_position.toInt(), obj2.ad_position.toInt())
    }
}

/*
 * Orders BottomMenuItem values ascending by item_position, leaving the actual comparison to
 * Kotlin's compareValues.
 */
package com.solrotor.app566126.ui.activities

import com.solrotor.app566126.network.response.settingsResponse.BottomMenuItem

class ItemPositionComparator : Comparator<BottomMenuItem> {
    override fun compare(item1: BottomMenuItem, item2: BottomMenuItem): Int {
        return compareValues(item1.item_position, item2.item_position)
    }
}

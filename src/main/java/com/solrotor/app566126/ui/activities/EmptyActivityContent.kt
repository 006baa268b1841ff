package com.solrotor.app566126.ui.activities

import androidx.compose.runtime.Composer

class EmptyActivityContent(
    private val activity: EmptyActivity
) :(Composer, Int) -> Unit {
    /**
     * Compose-style lambda: the low bits of changed carry parameter state, and 0x02 in the 0x0b
     * mask means nothing changed.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Skip the group when nothing changed and the composer allows skipping
        if (changed and 0x0b != 0x02 || !composer.skipping) {
            EmptyActivity.downloadFailedContent(activity, composer, 8)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

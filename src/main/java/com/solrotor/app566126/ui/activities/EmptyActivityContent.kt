/*
 * Makes EmptyActivity's DownloadFailedContent callable as a composable by invoking an instance of
 * this class.
 */
package com.solrotor.app566126.ui.activities

import androidx.compose.runtime.Composable

class EmptyActivityContent(
    private val activity: EmptyActivity
) {
    /** Shows EmptyActivity's failure content. */
    @Composable
    operator fun invoke() {
        activity.DownloadFailedContent()
    }
}

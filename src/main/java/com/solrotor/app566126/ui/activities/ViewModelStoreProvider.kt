/*
 * Wraps a ComponentActivity as a no-argument function that returns its viewModelStore, read from
 * the activity each time it is invoked.
 */
package com.solrotor.app566126.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's ViewModelStore.
 */
class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

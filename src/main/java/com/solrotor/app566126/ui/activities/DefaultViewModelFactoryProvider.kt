/*
 * Wraps a ComponentActivity as a no-argument function that returns the activity's
 * defaultViewModelProviderFactory, read again on every call.
 */
package com.solrotor.app566126.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default ViewModel factory.
 */
class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

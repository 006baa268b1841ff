/*
 * Wraps a ComponentActivity as a no-argument function that returns its
 * defaultViewModelCreationExtras, read again on every invocation.
 */
package com.solrotor.app566126.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the activity's default ViewModel creation extras.
 */
class ViewModelCreationExtrasProvider(
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}

/*
 * Reports gains and losses of the default network to the home view model as true or false. It
 * registers on construction and unregisters when the activity is destroyed.
 */
package com.solrotor.app566126.ui.activities

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import core.HomeViewModel

/**
 * Posts the device's connectivity changes to the home view model's networkState for as long as
 * [activity] lives.
 */
class NetworkMonitor(activity: ComponentActivity, private val viewModel: HomeViewModel) : ConnectivityManager.NetworkCallback() {
    private val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        connectivity.registerDefaultNetworkCallback(this)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Unregistering here stops the system from calling back into a destroyed screen's view
            // model.
            override fun onDestroy(owner: LifecycleOwner) = connectivity.unregisterNetworkCallback(this@NetworkMonitor)
        })
    }

    /**
     * This uses postValue rather than setValue because these callbacks run off the main thread,
     * where setValue throws.
     */
    override fun onAvailable(network: Network) = viewModel.networkState.postValue(true)

    override fun onLost(network: Network) = viewModel.networkState.postValue(false)
}

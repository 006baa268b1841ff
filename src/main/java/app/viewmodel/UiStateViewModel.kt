package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds observable boolean UI state flags.
 */
class UiStateViewModel : ViewModel() {
    /**
     * No initial value is set. Each flag reads null until it is first assigned, so observers
     * should treat null as unset.
     */
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()
    val success = MutableLiveData<Boolean>()
    val navigating = MutableLiveData<Boolean>()
    val verified = MutableLiveData<Boolean>()

    /** Set when a user logged in from a screen of Home; the profile re-renders on it (the flag [loading]). */
    val loggedIn: MutableLiveData<Boolean> get() = loading
}

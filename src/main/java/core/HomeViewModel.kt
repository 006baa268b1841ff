package core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The home screen's state: whether the device is online (null until first known). */
class HomeViewModel : ViewModel() {
    /**
     * Unset at first, so observers can tell "not known yet" from offline; written with postValue
     * from background threads.
     */
    val networkState = MutableLiveData<Boolean?>()

    /** The same state, under the name the settings screen sets it. */
    val networkStatus get() = networkState

    /** The model itself, for the screens that read Home's model as a lazy value. */
    val value: HomeViewModel get() = this
}

package app.blog.list

import androidx.lifecycle.MutableLiveData

/** Sets the value on the main thread, under the (shrunken) name the profile screens call it by. */
fun <T> MutableLiveData<T>.i(value: T) {
    // LiveData's setValue throws when called off the main thread. Observers get the value at once.
    this.value = value
}

/*
 * Errors are either logged under the fragment's class name or posted to a LiveData that a screen
 * observes; the infix handle is shorthand for the latter.
 */
package xyz.valrevan.radiline.utils

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

object ErrorHandler {
    /** Logs an error that a screen has shown to the user. */
    @JvmStatic
    fun handleError(fragment: Fragment, error: Throwable) {
        Log.e(fragment.javaClass.simpleName, error.toString(), error)
    }

    /** Hands the error to the observers of the screen's error LiveData. */
    @JvmStatic
    fun handleError(liveData: MutableLiveData<in Throwable>, error: Throwable) {
        // This is setValue, so it must be called on the main thread.
        liveData.value = error
    }
}

infix fun MutableLiveData<in Throwable>.handle(error: Throwable) = ErrorHandler.handleError(this, error)

/** Tells the observers that the value, changed in place, has changed. */
fun <T> MutableLiveData<T>.notifyObservers() {
    // Setting the same reference still dispatches to observers, as every set counts.
    value = value
}

/*
 * Subclasses launch coroutines straight from the viewmodel on the main dispatcher; the
 * SupervisorJob keeps one failing child from cancelling the others, and onCleared cancels them
 * all.
 */
package xyz.valrevan.radiline.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** Its coroutines run on the main thread and are cancelled when the viewmodel is cleared. */
abstract class BaseViewModel : ViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    override fun onCleared() {
        cancel()
    }
}

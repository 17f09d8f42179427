/*
 * Holds a paged list of top stations for the UI and loads more on demand. First access to the
 * backing LiveData starts with an empty list and loads the first page. Each load fetches PAGE_SIZE
 * stations off the main thread and appends them, or replaces them on a forced update. ApiException
 * failures go to the error LiveData.
 */
package xyz.valrevan.radiline.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.valrevan.radiline.data.shoutcast.ApiException
import xyz.valrevan.radiline.mapping.Station
import xyz.valrevan.radiline.di.Injector
import xyz.valrevan.radiline.domain.manager.StationsManager
import xyz.valrevan.radiline.utils.ErrorHandler
import xyz.valrevan.radiline.utils.notifyObservers

class TopStationsViewModel : BaseViewModel() {

    @Inject
    lateinit var stationsManager: StationsManager

    private var isLoading: Boolean = false

    // The first access starts loading the initial page.
    private val _stations: MutableLiveData<MutableList<Station>> by lazy {
        MutableLiveData<MutableList<Station>>().apply {
            value = ArrayList()
            loadTopStations()
        }
    }

    val stations: LiveData<out List<Station>>
        get() = _stations

    private val _error = MutableLiveData<Throwable>()

    val error: LiveData<Throwable>
        get() = _error

    init {
        // Injection must fill stationsManager before any load runs.
        Injector.appComponent.injectTopStationsViewModel(this)
    }

    fun loadTopStations(forceUpdate: Boolean = false) {
        // Skipping while a load is in progress keeps two requests from using the same offset and
        // adding the same page twice.
        if (isLoading) {
            return
        }

        launch {
            isLoading = true
            try {
                // With 40 stations loaded, a normal call asks for 20 starting at offset 40, while
                // a forced call restarts at 0.
                val numOffset = if (forceUpdate || _stations.value == null) 0 else _stations.value!!.size
                val result = withContext(Dispatchers.IO) {
                    stationsManager.getTopStations(PAGE_SIZE, numOffset, forceUpdate)
                }
                // Clearing only after the fetch keeps old stations visible until new ones arrive.
                if (forceUpdate) {
                    _stations.value?.clear()
                }
                _stations.value?.addAll(result)
                // Changing the list in place does not emit a new value, so observers are notified
                // explicitly.
                _stations.notifyObservers()
            } catch (e: ApiException) {
                ErrorHandler.handleError(_error, e)
            }
            isLoading = false
        }
    }

    private companion object Config {
        const val PAGE_SIZE = 20
    }
}

/*
 * Drives a station search screen. search checks the trimmed query, resets the shared SearchState,
 * empties the list and fetches the first PAGE_SIZE stations on the IO dispatcher, and loadMore
 * appends later pages. Each request's Job is kept in jobMap until it finishes, so a new search
 * cancels pending requests and loadMore waits until none run. Stations and ApiException failures
 * reach observers through the two LiveData properties.
 */
package xyz.valrevan.radiline.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.valrevan.radiline.data.shoutcast.ApiException
import xyz.valrevan.radiline.mapping.Station
import xyz.valrevan.radiline.di.Injector
import xyz.valrevan.radiline.domain.manager.StationsManager
import xyz.valrevan.radiline.utils.handle
import xyz.valrevan.radiline.utils.notifyObservers

class SearchViewModel : BaseViewModel() {

    class BadQueryError : Exception()

    @Inject lateinit var stationsManager: StationsManager

    private val _error = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?>
        get() = _error

    /**
     * The list is changed in place, so notifyObservers must follow every change for observers to
     * see it.
     */
    private val _stations by lazy {
        MutableLiveData<MutableList<Station>>().apply { value = mutableListOf<Station>() }
    }
    val stations: LiveData<out List<Station>>
        get() = _stations

    private val state = SearchState()

    private companion object Config {
        const val MIN_QUERY_LENGTH = 3
        const val PAGE_SIZE = 20
    }

    init {
        Injector.appComponent.injectSearchViewModel(this)
    }

    fun search(query: String) {
        // For example, "  ab " trims to 2 characters, below 3, so no request is made and the
        // previous results stay shown.
        if (query.trim().length < MIN_QUERY_LENGTH) {
            _error handle BadQueryError()
            return
        }
        state.reset(query)
        // Clearing before the request keeps the previous query's stations from mixing with the new
        // page.
        _stations.value?.clear()
        _stations.notifyObservers()

        val job = launch {
            try {
                val newStations = withContext(Dispatchers.IO) {
                    stationsManager.searchStations(query, PAGE_SIZE, 0)
                }
                _stations.value?.addAll(newStations)
                _stations.notifyObservers()
            } catch (e: ApiException) {
                _error handle e
            }
            // Removing the key lets loadMore run again; a cancelled job skips this line, but reset
            // has already cleared the map.
            state.jobMap.remove("search")
        }
        state.jobMap["search"] = job
    }

    fun restartSearch() {
        search(state.query)
    }

    fun loadMore() {
        // While the search or a page is still loading, the next offset is not known yet.
        if (state.jobMap.isNotEmpty()) return
        // The query is captured now so that a later search does not change this page's request
        val query = state.query
        val jobKey = "loadMore"
        val job = launch {
            try {
                // With 40 stations loaded, the next page is requested from offset 40.
                val offset = _stations.value?.count() ?: 0
                val newStations = withContext(Dispatchers.IO) {
                    stationsManager.searchStations(query, PAGE_SIZE, offset)
                }
                // A short page, such as 12 of 20, means no more results remain.
                if (newStations.size < PAGE_SIZE) state.isEndReached = true
                _stations.value?.addAll(newStations)
                _stations.notifyObservers()
            } catch (e: ApiException) {
                _error handle e
            }
            state.jobMap.remove(jobKey)
        }
        state.jobMap[jobKey] = job
    }

    private class SearchState {
        var query: String = ""
        var isEndReached = false
        val jobMap = mutableMapOf<String, Job>()

        fun reset(newQuery: String) {
            this.query = newQuery
            this.isEndReached = false
            jobMap.forEach { it.value.cancel() }
            jobMap.clear()
        }
    }
}

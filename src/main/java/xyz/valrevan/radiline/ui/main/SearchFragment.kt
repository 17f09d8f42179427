/*
 * Shows station search results in a RecyclerView whose adapter keeps one non-station item at
 * position 0, with station items after it. When the view model publishes a new station list, the
 * fragment keeps the common prefix of the old and new lists, removes the old tail and appends the
 * new tail, notifying only those ranges. Errors stop the refresh spinner and pick a message by
 * error type. Scroll paging calls loadMore, swipe-to-refresh calls restartSearch, query edits from
 * the adapter call search, and a selected station starts PlaybackService.
 */
package xyz.valrevan.radiline.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import xyz.valrevan.radiline.R
import xyz.valrevan.radiline.data.shoutcast.ApiException
import xyz.valrevan.radiline.mapping.Station
import xyz.valrevan.radiline.service.PlaybackService
import xyz.valrevan.radiline.ui.base.BaseFragment
import xyz.valrevan.radiline.ui.base.LayoutId
import xyz.valrevan.radiline.ui.base.LoadMoreScrollListener
import xyz.valrevan.radiline.utils.ErrorHandler
import xyz.valrevan.radiline.viewmodel.SearchViewModel

@LayoutId(R.layout.fragment_base_main)
class SearchFragment : BaseFragment(), SearchAdapter.Callback {
    private companion object Config

    private lateinit var searchViewModel: SearchViewModel

    private val adapter =
        SearchAdapter(
            this
        )

    /**
     * The view model is obtained first because the observers and listeners set up below all
     * reference it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        searchViewModel =
            ViewModelProviders.of(
                this
            ).get(SearchViewModel::class.java)

        /* Stations observer */

        searchViewModel.stations.observe(
            viewLifecycleOwner,
            Observer<List<Station>> { updatedStations ->
                val swipeRefreshLayout =
                    this@SearchFragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                swipeRefreshLayout.isRefreshing = false

                // Station i sits at adapter position i + 1. Every index passed to the adapter adds
                // this offset.
                val offset = 1
                // The subList is a view onto adapter.items, not a copy. The cast assumes every
                // item after position 0 is a StationMainItem.
                val origStations =
                    adapter.items.subList(offset, adapter.items.size) as MutableList<StationMainItem>
                var toInsert = updatedStations
                // Limiting the scan to the shorter list keeps both indexed reads in range.
                val end = Math.min(origStations.size, updatedStations.size)
                var mutualEnd = -1

                /* This code assumes, that
         *  a) updatedStations contains all elements from beginning to mutualEnd
         *  b) origStations contains only some subset of elements [from a*]
         *  c) toInsert is in same order as updatedList
         */

                for (i1 in 0 until end) {
                    val (station) = origStations[i1]

                    // The first index where the stations differ, compared with equals, ends the
                    // shared prefix.
                    if (station != updatedStations[i1]) {
                        mutualEnd = i1
                        break
                    }
                }

                // With no mismatch, the whole shorter list is shared. For example, old [A,B,C] and
                // new [A,B,D,E] give mutualEnd 2. C is removed at adapter position 3, and D and E
                // are inserted at positions 3 and 4.
                if (mutualEnd == -1) mutualEnd = end


                // Remove from array positions [mutualEnd..origStations.count)
                if (mutualEnd + offset < adapter.items.size) {
                    // countRemove is the first adapter position to drop, not a count. If the new
                    // list is empty, mutualEnd is 0, every station item goes and position 0 stays.
                    val countRemove = mutualEnd + offset
                    val range = adapter.items.subList(countRemove, adapter.items.size)
                    val sizeEnd = range.size
                    // Clearing the view removes the items from adapter.items itself. The notify
                    // call comes after the data has changed.
                    range.clear()
                    adapter.notifyItemRangeRemoved(countRemove, sizeEnd)
                }


                // Append new items from updatedStations.
                if (mutualEnd < updatedStations.size) {
                    toInsert = updatedStations.subList(mutualEnd, updatedStations.size)

                    adapter.items.addAll(toInsert.map { StationMainItem(it) })
                    // After the removal above, mutualEnd + offset equals the adapter size, so new
                    // items are always appended at the end.
                    adapter.notifyItemRangeInserted(mutualEnd + offset, toInsert.size)
                }
            }
        )

        /* Error observer */

        searchViewModel.error.observe(
            viewLifecycleOwner,
            Observer(
                this::onError
            )
        )

        /* RecyclerView config */

        val recyclerView =
            view.findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView.also { rv ->
            val layoutManager = LinearLayoutManager(rv.context)
            rv.layoutManager = layoutManager
            rv.addItemDecoration(
                DividerItemDecoration(
                    rv.context,
                    layoutManager.orientation
                )
            )

            rv.setHasFixedSize(true)

            rv.addOnScrollListener(
                LoadMoreScrollListener(
                    searchViewModel::loadMore
                )
            )

            rv.adapter = adapter
        }

        // The spinner started here is cleared either by the next stations update or by onError.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).also {
            it.setOnRefreshListener(
                SwipeRefreshLayout.OnRefreshListener(
                    searchViewModel::restartSearch
                )
            )
        }
    }

    /**
     * If the fragment has no context, for example when detached, the selection is silently
     * ignored.
     */
    override fun onStationSelected(station: Station) {
        context?.let {
            val intent =
                PlaybackService.createIntent(
                    it,
                    station.id
                )
            it.startService(intent)
        }
    }

    override fun onQueryChanged(query: String) {
        searchViewModel.search(query)
    }

    /**
     * A null error, such as a cleared value, is ignored. Every non-null error goes to ErrorHandler
     * first. Only ApiException and BadQueryError also show a message, and return@let stops an
     * ApiException from reaching the second check.
     */
    private fun onError(e: Throwable?) {
        e?.let {
            ErrorHandler.handleError(
                this,
                it
            )

            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).also {
                it.isRefreshing = false
            }

            if (e is ApiException) {
                showMessage(
                    this,
                    R.string.error_loading_data
                )
                return@let
            }

            if (e is SearchViewModel.BadQueryError) {
                showMessage(
                    this,
                    R.string.error_bad_query
                )
            }
        }
    }
}

/*
 * One activity class serves three levels of a genre tree, chosen by which long extra its intent
 * carries: a genre id lists that genre's first stations, a parent id lists its secondary genres,
 * and neither lists the primary genres. Loading runs in the activity's main-thread scope with the
 * managers called on the IO dispatcher, and the result fills a plain ListView built in code.
 * Tapping a genre starts another instance of this activity with the next extra; tapping a station
 * starts the playback service.
 */
package xyz.valrevan.radiline.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.valrevan.radiline.R
import xyz.valrevan.radiline.data.shoutcast.ApiException
import xyz.valrevan.radiline.di.Injector
import xyz.valrevan.radiline.domain.manager.GenresManager
import xyz.valrevan.radiline.domain.manager.StationsManager
import xyz.valrevan.radiline.service.PlaybackService

/**
 * Lists the primary genres, a parent genre's secondary genres, or a leaf genre's stations, as
 * its intent says; a tapped genre opens the next list and a tapped station plays.
 */
class BrowseActivity : Activity(), CoroutineScope by MainScope() {

    @Inject
    lateinit var genresManager: GenresManager

    @Inject
    lateinit var stationsManager: StationsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the launch below, which reads both managers.
        Injector.getAppComponent().injectBrowseActivity(this)
        val list = ListView(this)
        setContentView(list)
        // -1 means absent; when both extras are set, the genre id wins and the parent id is
        // ignored.
        val parentId = intent.getLongExtra(EXTRA_PARENT_ID, NONE)
        val genreId = intent.getLongExtra(EXTRA_GENRE_ID, NONE)

        launch {
            try {
                if (genreId != NONE) {
                    val stations = withContext(Dispatchers.IO) {
                        // Only the first page of twenty, from offset zero, with no forced reload.
                        stationsManager.getStationsByGenreId(genreId, PAGE_SIZE, 0, false)
                    }
                    show(list, stations.map { it.name }) {
                        startService(PlaybackService.createIntent(this@BrowseActivity, stations[it].id))
                    }
                } else {
                    val genres = withContext(Dispatchers.IO) {
                        if (parentId != NONE) genresManager.getSecondaryGenres(parentId)
                        else genresManager.getPrimaryGenres()
                    }
                    show(list, genres.map { it.name }) {
                        val genre = genres[it]
                        val extra = if (genre.hasChildren) EXTRA_PARENT_ID else EXTRA_GENRE_ID
                        startActivity(Intent(this@BrowseActivity, BrowseActivity::class.java).putExtra(extra, genre.id))
                    }
                }
            } catch (e: ApiException) {
                // Only ApiException is caught; after it the list keeps no adapter and taps do
                // nothing.
                Toast.makeText(this@BrowseActivity, R.string.error_loading_data, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun show(list: ListView, names: List<String>, onTap: (Int) -> Unit) {
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        list.setOnItemClickListener { _, _, position, _ -> onTap(position) }
    }

    override fun onDestroy() {
        // Cancelling first keeps a pending load from filling the list of a destroyed activity.
        cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PARENT_ID = "parent_genre_id"
        const val EXTRA_GENRE_ID = "genre_id"
        private const val NONE = -1L
        private const val PAGE_SIZE = 20
    }
}

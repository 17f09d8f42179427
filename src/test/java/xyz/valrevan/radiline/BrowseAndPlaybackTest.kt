/*
 * Drives the genre browser and the playback service against the stub directory. Each browser
 * screen is built from the intent the previous screen started, and the helpers find its ListView
 * as the content root's only child, wait for its adapter and tap rows by their text. The playback
 * test registers the stream address with the media player shadow, starts the service for a known
 * and an unknown station, and reads its player field by reflection.
 */
package xyz.valrevan.radiline

import android.app.Notification
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import xyz.valrevan.radiline.service.PlaybackService
import xyz.valrevan.radiline.ui.main.MainActivity
import xyz.valrevan.radiline.viewmodel.BrowseActivity

/** Jobs 4 and 5: browsing the genres, and playing a station. */
@RunWith(RobolectricTestRunner::class)
class BrowseAndPlaybackTest : DirectoryTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent): ListView {
        val activity = Robolectric.buildActivity(BrowseActivity::class.java, intent).setup().get()
        // BrowseActivity sets a bare ListView as its content, so it is the first child of the
        // content frame.
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // The adapter appears only after the background load lands.
        waitUntil("the list") { list.adapter != null }
        return list
    }

    private fun names(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    private fun tap(list: ListView, name: String) {
        list.performItemClick(null, names(list).indexOf(name), 0)
    }

    @Test
    fun genresLeadToSecondaryGenresAndStationsAndATapPlays() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.browse).performClick()
        // The browse button starts BrowseActivity with no extras, hence the primary genres.
        val primary = open(shadowOf(main).nextStartedActivity)
        assertEquals(listOf("Alternative", "Classical", "Electronic", "Jazz", "Talk"), names(primary))

        tap(primary, "Alternative")
        val secondary = open(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("Indie Rock", "Grunge", "Punk"), names(secondary))

        tap(secondary, "Punk")
        val punk = open(shadowOf(app).nextStartedActivity)
        // Rows whose second field is 13 are the stations expected under Punk, in the stub file's
        // listener order.
        val punkStations = stations.filter { it[1] == "13" }
        assertEquals(punkStations.map { it[2] }, names(punk))

        tap(punk, punkStations[0][2])
        val started = shadowOf(app).nextStartedService
        assertEquals(PlaybackService::class.java.name, started.component!!.className)
        // The station id reaches the service as the station_id extra.
        assertEquals(punkStations[0][0].toLong(), started.getLongExtra("station_id", -1))

        // With the directory down, parent 2's secondary genres were never cached, so loading fails
        // and the activity shows its error toast.
        directory.stop(0)
        val uncached = Intent(app, BrowseActivity::class.java).putExtra(BrowseActivity.EXTRA_PARENT_ID, 2L)
        Robolectric.buildActivity(BrowseActivity::class.java, uncached).setup()
        waitUntil("the error message") { ShadowToast.getTextOfLatestToast()?.toString() == app.getString(R.string.error_loading_data) }
    }

    @Test
    fun aStationPlaysItsStreamInTheForegroundAndAnUnknownOneStops() {
        val station = stations[0]
        val stream = DataSource.toDataSource(station[7])
        // The shadow player only plays sources it knows, so the stream gets media info with a
        // duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(stream, ShadowMediaPlayer.MediaInfo(1000, 0))

        val service = Robolectric.buildService(PlaybackService::class.java, PlaybackService.createIntent(app, station[0].toLong()))
            .create().startCommand(0, 1).get()
        waitUntil("the player") {
            // The field may still be null on early polls, before the service has created its
            // player.
            ReflectionHelpers.getField<MediaPlayer?>(service, "player")
                ?.let { shadowOf(it).state == ShadowMediaPlayer.State.STARTED } == true
        }
        val player = ReflectionHelpers.getField<MediaPlayer>(service, "player")
        assertEquals(stream, shadowOf(player).dataSource)
        val notification = shadowOf(service).lastForegroundNotification
        // The foreground notification's title is the station name.
        assertEquals(station[2], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        // The test expects no station with id 1, and the service to stop itself for it.
        val unknown = Robolectric.buildService(PlaybackService::class.java, PlaybackService.createIntent(app, 1))
            .create().startCommand(0, 2).get()
        waitUntil("the service to stop") { shadowOf(unknown).isStoppedBySelf }
    }
}

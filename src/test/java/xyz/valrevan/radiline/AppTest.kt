/*
 * Robolectric tests of the app's start and its database. One seeds rows with old and new
 * timestamps, calls App.onCreate, waits for the old rows to go, then checks the notification
 * channel and that the launcher intent resolves to MainActivity with its list. The other writes
 * through every DAO, reads each back, and reopens the database file by name to see that it opens
 * again. tearDown closes the database and drops the component, so the next test builds fresh ones.
 */
package xyz.valrevan.radiline

import android.app.NotificationManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xyz.valrevan.radiline.data.db.AppDatabase
import xyz.valrevan.radiline.data.db.DBGenre
import xyz.valrevan.radiline.data.db.DBStation
import xyz.valrevan.radiline.data.db.DBTuneIn
import xyz.valrevan.radiline.data.db.DBUpdateInfo
import xyz.valrevan.radiline.di.Injector
import xyz.valrevan.radiline.ui.main.MainActivity

/** Job 1, the app's start, and the database that every list's cache rests on. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, not a field, so each use reads the current component's database, which resetApp
     * replaces between tests.
     */
    private val db get() = Injector.getAppComponent().database

    @After
    fun tearDown() = resetApp()

    /**
     * Only the id and the last argument, the update time, vary; both rows share every other field.
     */
    private fun station(id: Long, updatedAt: Long) =
        DBStation(id, null, "S$id", "audio/mpeg", 128, null, null, 1, null, updatedAt)

    @Test
    fun startingTheAppOpensTheLauncherAndDropsRowsOlderThanSevenDays() {
        val now = System.currentTimeMillis()
        // Eight days back is past the seven-day limit the test name states, so rows stamped with
        // it must be dropped.
        val old = now - TimeUnit.DAYS.toMillis(8)
        // Room refuses queries on the main thread, so DAO calls run on the IO dispatcher.
        runBlocking(Dispatchers.IO) {
            db.genreDao().insertAll(listOf(DBGenre(1, null, "Old", false, old), DBGenre(2, null, "New", false, now)))
            db.stationDao().insertStations(listOf(station(1, old), station(2, now)))
        }

        app.onCreate()
        // The cleanup runs in the background, so the test polls instead of checking right after
        // onCreate.
        waitUntil("the cleanup") {
            runBlocking(Dispatchers.IO) { db.stationDao().getTopStations(10, 0).map { it.id } } == listOf(2L)
        }
        assertEquals(listOf(2L), runBlocking(Dispatchers.IO) { db.genreDao().getRootGenres().map { it.id } })
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notifications.getNotificationChannel("default_notification_channel_id"))

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertNotNull(activity.findViewById<RecyclerView>(R.id.recyclerView))
    }

    @Test
    fun daosReadBackWhatTheyWriteAndASecondOpenPassesTheSchemaCheck() {
        val now = System.currentTimeMillis()
        val stations = listOf(
            DBStation(1, 7, "Jazz One", "audio/mpeg", 128, "Jazz", "Artist - Song", 10, "logo.png", now),
            DBStation(2, null, "Top Two", "audio/aacp", 64, null, null, 20, null, now)
        )
        val genres = listOf(DBGenre(1, null, "Root", true, now), DBGenre(2, 1, "Child", false, now))
        runBlocking(Dispatchers.IO) {
            db.stationDao().insertStations(stations)
            // Top stations come back most listened first, 20 listeners before 10, hence the
            // reversed list; limit and offset then page one row at a time.
            assertEquals(stations.reversed(), db.stationDao().getTopStations(10, 0))
            assertEquals(listOf(stations[1]), db.stationDao().getTopStations(1, 0))
            assertEquals(listOf(stations[0]), db.stationDao().getTopStations(1, 1))
            assertEquals(listOf(stations[0]), db.stationDao().getStationsByGenre(7, 10, 0))

            db.genreDao().insertAll(genres)
            assertEquals(listOf(genres[0]), db.genreDao().getRootGenres())
            assertEquals(listOf(genres[1]), db.genreDao().getGenresByParentId(1))

            db.tuneInDao().insertTuneIns(listOf(DBTuneIn("base-xspf", "/sbin/tunein-station.xspf", now)))
            assertEquals("/sbin/tunein-station.xspf", db.tuneInDao().getResourceByBase("base-xspf"))
            assertNull(db.tuneInDao().getResourceByBase("base-m3u"))

            db.updateInfoDao().insertUpdateInfo(DBUpdateInfo("get_top_stations", 40, now))
            assertEquals(DBUpdateInfo("get_top_stations", 40, now), db.updateInfoDao().getUpdateInfo("get_top_stations"))
            assertNull(db.updateInfoDao().getUpdateInfo("other"))
        }
        db.close()

        // A new builder on the same file name makes Room check the stored schema against the
        // current one on open.
        val reopened = Room.databaseBuilder(app, AppDatabase::class.java, "radiline_db").build()
        assertEquals(stations.reversed(), runBlocking(Dispatchers.IO) { reopened.stationDao().getTopStations(10, 0) })
        reopened.close()
    }
}

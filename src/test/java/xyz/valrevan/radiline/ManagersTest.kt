/*
 * Exercises StationsManager and GenresManager directly, each built over a fresh API client and the
 * current database, with calls run blocking on the IO dispatcher. Each test first loads through
 * the stub directory, then stops it to show which requests the database alone can answer and which
 * throw ApiException.
 */
package xyz.valrevan.radiline

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xyz.valrevan.radiline.data.db.DBGenre
import xyz.valrevan.radiline.data.shoutcast.ApiException
import xyz.valrevan.radiline.di.Injector
import xyz.valrevan.radiline.di.ShoutcastApiProvider
import xyz.valrevan.radiline.domain.manager.GenresManager
import xyz.valrevan.radiline.domain.manager.StationsManager

/** The managers against the stub directory: what they fetch, cache, reuse and fall back to. */
@RunWith(RobolectricTestRunner::class)
class ManagersTest : DirectoryTest() {
    private val db get() = Injector.getAppComponent().database
    /**
     * Getters build a new manager on each use, so any reuse the tests see comes from the database.
     */
    private val manager get() = StationsManager(ShoutcastApiProvider.provideShoutcastApi(), db)
    private val genres get() = GenresManager(ShoutcastApiProvider.provideShoutcastApi(), db)

    /**
     * Blocks the test thread until the suspending block finishes on the IO dispatcher.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun topStationsArePagedAndServedFromTheDatabaseWhileFresh() {
        val first = io { manager.getTopStations(20, 0, false) }
        val second = io { manager.getTopStations(20, 20, false) }
        // Pages follow the stub's listener order: offset 20 with size 20 gives rows 21 to 40.
        assertEquals(stations.take(20).map { it[0].toLong() }, first.map { it.id })
        assertEquals(stations.drop(20).take(20).map { it[0].toLong() }, second.map { it.id })
        assertNotEquals(first, second)
        val stored = io { db.stationDao().getTopStations(1, 0) }.single()
        // The stored row keeps the current track and media type taken from the stub's seventh and
        // fourth fields.
        assertEquals(stations[0][6] to stations[0][3], stored.currentTrack to stored.mediaType)

        directory.stop(0)
        // Offset 0 was fetched while the directory was up, so the database answers it.
        assertEquals(first, io { manager.getTopStations(20, 0, false) })
        // Beyond what was fetched, and any forced reload, needs the directory.
        assertThrows(ApiException::class.java) { io { manager.getTopStations(20, 40, false) } }
        assertThrows(ApiException::class.java) { io { manager.getTopStations(20, 0, true) } }
    }

    @Test
    fun searchListsOnlyMatchingNames() {
        val found = io { manager.searchStations("punk", 20, 0) }
        assertEquals(stations.filter { "Punk" in it[2] }.map { it[2] }, found.map { it.name })
    }

    @Test
    fun genreStationsAreCachedWithTheirTuneInsAndAPartPageNeedsTheDirectory() {
        val punk = stations.filter { it[1] == "13" }
        val page = io { manager.getStationsByGenreId(13, 3, 0, false) }
        assertEquals(punk.take(3).map { it[0].toLong() }, page.map { it.id })
        // Loading a genre's stations also stores the tune-in resources, which the test reads back
        // by base.
        assertEquals("/sbin/tunein-station.xspf", io { db.tuneInDao().getResourceByBase("base-xspf") })

        directory.stop(0)
        assertEquals(page, io { manager.getStationsByGenreId(13, 3, 0, false) })
        // A page of ten cannot be served from what the page of three stored, so it needs the
        // directory.
        assertThrows(ApiException::class.java) { io { manager.getStationsByGenreId(13, 10, 0, false) } }
        assertThrows(ApiException::class.java) { io { manager.getStationsByGenreId(13, 3, 0, true) } }
    }

    @Test
    fun genresAreCachedForADayAndFallBackToTheCacheWhenTheDirectoryFails() {
        assertEquals(listOf("Alternative", "Classical", "Electronic", "Jazz", "Talk"), io { genres.getPrimaryGenres() }.map { it.name })
        val secondary = io { genres.getSecondaryGenres(1) }
        assertEquals(listOf("Indie Rock", "Grunge", "Punk"), secondary.map { it.name })
        assertTrue(secondary.none { it.hasChildren })

        directory.stop(0)
        // From the cache the secondary genres come back sorted by name.
        assertEquals(secondary.sortedBy { it.name }, io { genres.getSecondaryGenres(1) })
        assertEquals(5, io { genres.getPrimaryGenres() }.size)
        assertThrows(ApiException::class.java) { io { genres.getPrimaryGenres(forceUpdate = true) } }
        // Parent 2 was never fetched, so there is no cache to fall back to.
        assertThrows(ApiException::class.java) { io { genres.getSecondaryGenres(2) } }

        // A row two days old is past the one-day cache life the test name states, yet with the
        // directory down it is still returned.
        val stale = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)
        io { db.genreDao().insertAll(listOf(DBGenre(99, 3, "Stale", false, stale))) }
        assertEquals(listOf("Stale"), io { genres.getSecondaryGenres(3) }.map { it.name })
    }
}

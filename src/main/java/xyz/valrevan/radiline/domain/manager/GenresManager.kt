/*
 * Serves genre lists from a local database cache or the Shoutcast API. Each getter reads cached
 * rows and returns them when none is older than one day. Otherwise it fetches from the API, stores
 * the result and returns it. If the API call fails, it falls back to the cached rows, unless
 * forceUpdate is set or the cache is empty; in those cases the exception propagates.
 */
package xyz.valrevan.radiline.domain.manager

import java.util.concurrent.TimeUnit
import xyz.valrevan.radiline.data.db.AppDatabase
import xyz.valrevan.radiline.data.db.DBGenre
import xyz.valrevan.radiline.data.shoutcast.ApiException
import xyz.valrevan.radiline.data.shoutcast.ShoutcastApi
import xyz.valrevan.radiline.mapping.Genre
import xyz.valrevan.radiline.mapping.MappersKt.genreFromDB
import xyz.valrevan.radiline.mapping.MappersKt.genreFromResponse
import xyz.valrevan.radiline.mapping.MappersKt.genreResponseToDB
import xyz.valrevan.radiline.utils.SuspendLazy

class GenresManager(private val api: ShoutcastApi, private val db: AppDatabase) {
    private val freshDuration = TimeUnit.DAYS.toMillis(1)

    private fun freshTime(): Long {
        // Cutoff timestamp: at now = 100,000,000 ms the cutoff is 13,600,000, so any row with an
        // earlier updatedAt counts as stale.
        return System.currentTimeMillis() - freshDuration
    }

    // Fresh only if the list is non-empty and no entry was updated before the threshold.
    private fun isDataFresh(
        threshold: Long, dbGenres: List<DBGenre>
    ): Boolean {
        if (dbGenres.isEmpty()) return false
        return dbGenres.none { threshold > it.updatedAt }
    }

    suspend fun getPrimaryGenres(forceUpdate: Boolean = false): List<Genre> {
        // The query runs only on first getValue; with forceUpdate true it never runs, since the
        // freshness check short-circuits and the catch rethrows first.
        val lazyLocalData = SuspendLazy {
            db.genreDao().getRootGenres()
        }

        if (!forceUpdate && isDataFresh(freshTime(), lazyLocalData.getValue())) {
            return lazyLocalData.getValue().map { genre -> genreFromDB(genre) }
        }

        try {
            val response = api.getPrimaryGenres()
            // Rows are stored before returning, so the next call's freshness check sees whatever
            // updatedAt genreResponseToDB assigns.
            db.genreDao().insertAll(response.genres.map { genreResponseToDB(it) })
            return response.genres.map { genreFromResponse(it) }
        } catch (e: ApiException) {
            // A forced refresh must reflect the API, so the cache is never a fallback here.
            if (forceUpdate) throw e

            val dbGenres = lazyLocalData.getValue()
            // An empty cache leaves nothing to return, so the API error surfaces.
            if (dbGenres.isEmpty()) throw e

            return dbGenres.map { genreFromDB(it) }
        }
    }

    /**
     * Same cache-then-API flow as getPrimaryGenres, restricted to the children of parentGenreId in
     * both the query and the API call.
     */
    suspend fun getSecondaryGenres(parentGenreId: Long, forceUpdate: Boolean = false): List<Genre> {
        val lazyLocalData = SuspendLazy {
            db.genreDao().getGenresByParentId(parentGenreId)
        }

        if (!forceUpdate && isDataFresh(freshTime(), lazyLocalData.getValue())) {
            return lazyLocalData.getValue().map { genre -> genreFromDB(genre) }
        }

        try {
            val response = api.getSecondaryGenres(parentGenreId)
            db.genreDao().insertAll(response.genres.map { genreResponseToDB(it) })
            return response.genres.map { genreFromResponse(it) }
        } catch (e: ApiException) {
            if (forceUpdate) throw e

            val dbGenres = lazyLocalData.getValue()
            if (dbGenres.isEmpty()) throw e

            return dbGenres.map { genreFromDB(it) }
        }
    }
}

/*
 * Serves station lists from the Shoutcast API and the local database, treating stored data as
 * fresh for one day. Top stations use one update record that tracks how many items were fetched
 * and when. Genre lists judge freshness from each stored row's own updatedAt. Search always goes
 * to the API. Fetched top and genre pages are written to the database before the mapped response
 * is returned, so later calls can be answered from storage.
 */
package xyz.valrevan.radiline.domain.manager

import java.util.concurrent.TimeUnit
import xyz.valrevan.radiline.data.db.AppDatabase
import xyz.valrevan.radiline.data.db.DBUpdateInfo
import xyz.valrevan.radiline.data.shoutcast.ApiException
import xyz.valrevan.radiline.data.shoutcast.ShoutcastApi
import xyz.valrevan.radiline.mapping.Station
import xyz.valrevan.radiline.mapping.MappersKt.stationFromDB
import xyz.valrevan.radiline.mapping.MappersKt.stationFromResponse
import xyz.valrevan.radiline.mapping.MappersKt.stationResponseToDB
import xyz.valrevan.radiline.mapping.MappersKt.tuneInResponseToDB
import xyz.valrevan.radiline.utils.SuspendLazy

class StationsManager(
    private val api: ShoutcastApi,
    db: AppDatabase,
) {
    private val database = db

    /**
     * One day, 86,400,000 ms.
     */
    private val freshDuration = TimeUnit.DAYS.toMillis(1)

    /**
     * Returns the cutoff instant, now minus one day; getTopStations treats an update record
     * stamped at or before it as stale.
     */
    private fun freshTime() = System.currentTimeMillis() - freshDuration

    suspend fun getTopStations(limit: Int, offset: Int, forceUpdate: Boolean): List<Station> {
        val updateName = "get_top_stations"
        val updateInfo = database.updateInfoDao().getUpdateInfo(updateName)
        // Items the update record must already cover to serve this page from storage; for example,
        // limit 20 and offset 40 give 60.
        val reqItemsNumber = limit + offset
        // Any one of these conditions forces a network fetch; otherwise the page is read from the
        // database with the same limit and offset.
        if (
            forceUpdate ||
            updateInfo == null ||
            updateInfo.itemsNumber < reqItemsNumber ||
            updateInfo.updatedAt <= freshTime()
        ) {
            val response = api.getTopStations(limit, offset)
            database.stationDao().insertStations(response.stations.map { stationResponseToDB(it, null) })
            // This records the requested count, not the number of stations actually returned. A
            // later page extends the record only where it covers the fresh pages before it, and
            // keeps their time.
            if (offset == 0) {
                database.updateInfoDao().insertUpdateInfo(DBUpdateInfo(updateName, reqItemsNumber))
            } else if (updateInfo != null && updateInfo.itemsNumber >= offset && updateInfo.updatedAt > freshTime()) {
                database.updateInfoDao().insertUpdateInfo(DBUpdateInfo(updateName, reqItemsNumber, updateInfo.updatedAt))
            }
            return response.stations.map { stationFromResponse(it) }
        }
        return database
            .stationDao()
            .getTopStations(limit, offset)
            .map { stationFromDB(it) }
    }

    suspend fun getStationsByGenreId(
        genreId: Long,
        limit: Int,
        offset: Int,
        forceUpdate: Boolean
    ): List<Station> {
        val localData = SuspendLazy {
            database.stationDao().getStationsByGenre(
                genreId,
                limit,
                offset
            )
        }

        // Storage is used only for a full page of exactly limit rows with no row updated before
        // the cutoff; a row stamped exactly at freshSince still counts as fresh, and a short page
        // such as 15 rows for limit 20 always triggers a fetch.
        if (!forceUpdate) {
            val freshSince = freshTime()
            val cached = localData.getValue()
            val shouldReturnCached =
                cached.size == limit && cached.none { freshSince > it.updatedAt }
            if (shouldReturnCached) {
                return localData.getValue().map { stationFromDB(it) }
            }
        }

        try {
            val response = api.getStationsByGenreId(genreId, limit, offset)

            database.tuneInDao().insertTuneIns(response.tuneIns.map { tuneInResponseToDB(it) })
            // Stations are stored tagged with genreId, which getStationsByGenre filters on.
            database.stationDao().insertStations(response.stations.map { stationResponseToDB(it, genreId) })

            return response.stations.map { stationFromResponse(it) }
        } catch (e: ApiException) {
            // Fall back to stored stations when the request fails and a full page is cached
            if (forceUpdate) throw e

            // A partial cached page is never served; the API error is rethrown. Exceptions other
            // than ApiException are not caught here at all.
            if (localData.getValue().size != limit) throw e

            return localData.getValue().map { stationFromDB(it) }
        }
    }

    suspend fun searchStations(
        query: String,
        limit: Int,
        offset: Int
    ): List<Station> {
        // No database read or write happens for search, so results are not available offline.
        val response = api.searchStations(query, limit, offset)

        return response.stations.map { stationFromResponse(it) }
    }

}

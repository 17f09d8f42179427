/*
 * Suspend access to stored stations: bulk insert, pages ordered by listener count overall or
 * within one genre, and removal of rows older than a timestamp.
 */
package xyz.valrevan.radiline.data.db

interface StationDao {
    @Throws(Throwable::class)
    suspend fun insertStations(stations: List<DBStation>)

    @Throws(Throwable::class)
    suspend fun getTopStations(limit: Int, offset: Int): List<DBStation>

    @Throws(Throwable::class)
    suspend fun getStationsByGenre(genreId: Long, limit: Int, offset: Int): List<DBStation>

    @Throws(Throwable::class)
    suspend fun deleteOlderThan(timestamp: Long)
}

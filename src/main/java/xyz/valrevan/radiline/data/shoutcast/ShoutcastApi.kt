/*
 * Suspend calls to the radio directory: genre lists, station lists by genre, top stations or a
 * search paged by limit and offset, and a station's playlist reached through a tune-in resource.
 */
package xyz.valrevan.radiline.data.shoutcast

interface ShoutcastApi {
    suspend fun getPrimaryGenres(): GenreListResponse

    suspend fun getSecondaryGenres(parentGenreId: Long): GenreListResponse

    suspend fun getStationsByGenreId(genreId: Long, limit: Int, offset: Int): StationListResponse

    suspend fun getTopStations(limit: Int, offset: Int): StationListResponse

    suspend fun searchStations(query: String, limit: Int, offset: Int): StationListResponse

    suspend fun getPlaylist(stationId: Long, tuneInResource: String): PlaylistResponse
}

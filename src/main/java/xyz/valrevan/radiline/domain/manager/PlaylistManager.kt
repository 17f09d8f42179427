package xyz.valrevan.radiline.domain.manager

import xyz.valrevan.radiline.data.db.AppDatabase
import xyz.valrevan.radiline.data.shoutcast.ShoutcastApi
import xyz.valrevan.radiline.mapping.Track

class PlaylistManager(private val api: ShoutcastApi, private val db: AppDatabase) {

    private companion object;

    /**
     * Query a single track from the station using the stored xspf resource or the default one.
     * If no track is returned, null is returned.
     *
     * NOTE: It is not verified if station is valid or not
     */
    suspend fun getStationTrack(stationId: Long): Track? {
        // Falls back to the default xspf path when no "base-xspf" resource is stored.
        val tuneInResource = db.tuneInDao().getResourceByBase("base-xspf") ?: "/sbin/tunein-station.xspf"

        val playlistResponse = api.getPlaylist(stationId, tuneInResource)

        // Only the first track is used, and an empty playlist yields null.
        return playlistResponse.tracks.firstOrNull()?.run {
            Track(title, url)
        }
    }
}

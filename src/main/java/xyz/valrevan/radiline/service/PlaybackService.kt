/*
 * Streams the station named by a start intent. The track is fetched on the IO dispatcher through
 * playlistManager; then, on the main thread, the service either stops or plays the track in the
 * foreground under its title. Each new play replaces the previous player, and onDestroy cancels
 * pending fetches and releases the player.
 */
package xyz.valrevan.radiline.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import androidx.core.app.NotificationCompat
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.valrevan.radiline.data.shoutcast.ApiException
import xyz.valrevan.radiline.di.Injector
import xyz.valrevan.radiline.domain.manager.PlaylistManager
import xyz.valrevan.radiline.mapping.Track

/**
 * Plays the first track of a station's playlist in the foreground; stops itself when the
 * station has no track or the playlist can't be fetched.
 */
class PlaybackService : Service(), CoroutineScope by MainScope() {

    @Inject
    lateinit var playlistManager: PlaylistManager

    private var player: MediaPlayer? = null

    override fun onCreate() {
        super.onCreate()
        // Injection happens in onCreate, which runs before onStartCommand, so playlistManager is
        // set when a fetch starts.
        Injector.getAppComponent().injectPlaybackService(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no intent or no extra, -1 is used and still passed to getStationTrack.
        val stationId = intent?.getLongExtra(EXTRA_STATION_ID, -1L) ?: -1L
        launch {
            val track = try {
                withContext(Dispatchers.IO) { playlistManager.getStationTrack(stationId) }
            } catch (e: ApiException) {
                null
            }
            if (track == null) stopSelf() else play(track)
        }
        // START_NOT_STICKY: after the system kills the service, it is not recreated unless new
        // start intents arrive.
        return START_NOT_STICKY
    }

    private fun play(track: Track) {
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(track.url)
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
        val notification = NotificationCompat.Builder(this, "default_notification_channel_id")
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(track.title)
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    override fun onDestroy() {
        // Cancelling the scope stops any fetch still running, so play cannot be called after
        // destruction.
        cancel()
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_STATION_ID = "station_id"
        private const val NOTIFICATION_ID = 1

        fun createIntent(context: Context, stationId: Long): Intent =
            Intent(context, PlaybackService::class.java).putExtra(EXTRA_STATION_ID, stationId)
    }
}

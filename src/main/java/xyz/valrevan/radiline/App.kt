/*
 * Sets up the app when its process starts: crash reporting, dependency injection, a notification
 * channel on Android O and above, and a background purge of cached genres and stations older than
 * seven days.
 */
package xyz.valrevan.radiline

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import xyz.valrevan.radiline.di.Injector

class App : Application() {

    companion object;

    override fun onCreate() {
        super.onCreate()

        Fabric.with(this, Crashlytics())

        // Runs before getAppComponent is called below, which reads the database from the injector.
        Injector.init(this)

        // touches the library's object so that its initializer runs
        com.b.a.a_2

        createNotificationChannels()

        Injector.getAppComponent().database.apply {
            // Cutoff in epoch milliseconds, one week before now; for example, now minus
            // 604,800,000 ms.
            val until = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
            // The deletions run on the IO dispatcher in the global scope, so onCreate returns
            // without waiting for them.
            GlobalScope.launch(Dispatchers.IO) {
                genreDao().deleteUpdatedBefore(until)
                stationDao().deleteOlderThan(until)
            }
        }

        // tag of the "App is created" debug message, whose output is stripped
        javaClass.simpleName
    }

    private fun createNotificationChannels() {
        // NotificationChannel exists only from API 26, so older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.default_notification_channel_name)

            val channel = NotificationChannel(
                    "default_notification_channel_id",
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT)

            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                    .createNotificationChannel(channel)
        }
    }
}

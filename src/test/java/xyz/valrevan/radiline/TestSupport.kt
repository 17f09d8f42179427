package xyz.valrevan.radiline

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import directory.DirectoryServer
import java.nio.file.Path
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import xyz.valrevan.radiline.data.shoutcast.ShoutcastRoute
import xyz.valrevan.radiline.di.Injector

/** Starts the stub directory on a free localhost port and points the app's setting at it. */
fun startDirectory(): HttpServer = DirectoryServer.start(0, Path.of("stubs/directory.txt")).also {
    System.setProperty(ShoutcastRoute.DIRECTORY_SETTING, "http://localhost:${it.address.port}")
}

/** Runs the main looper until the condition holds, as the app's background work lands. */
fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    assertTrue("timed out waiting for $what", condition())
}

/** Each test's App builds its own component and database. */
fun resetApp() {
    Injector.appComponent?.database?.close()
    Injector.appComponent = null
}

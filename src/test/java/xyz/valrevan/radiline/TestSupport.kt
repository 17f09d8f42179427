/*
 * Shared test setup: each DirectoryTest runs the stub directory around a test, and the free
 * functions poll the main looper and reset the app's component.
 */
package xyz.valrevan.radiline

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import directory.DirectoryServer
import java.nio.file.Path
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import xyz.valrevan.radiline.data.shoutcast.ShoutcastRoute
import xyz.valrevan.radiline.di.Injector

/**
 * Runs the stub directory on a free localhost port for each test, with the app's setting pointed
 * at it; each test's App then builds its own component and database.
 */
abstract class DirectoryTest {
    lateinit var directory: HttpServer

    // The stations of the data file, most listened first: id, genre id, name, ..., stream address.
    val stations = Files.readAllLines(Path.of("stubs/directory.txt"))
        .filter { it.startsWith("station|") }.map { it.split("|").drop(1) }.sortedByDescending { it[5].toInt() }

    @Before
    fun startDirectory() {
        // Port 0 takes any free port; the actual one is read back for the setting.
        directory = DirectoryServer.start(0, Path.of("stubs/directory.txt"))
        System.setProperty(ShoutcastRoute.DIRECTORY_SETTING, "http://localhost:${directory.address.port}")
    }

    @After
    fun stopDirectory() {
        directory.stop(0)
        resetApp()
    }
}

/** Runs the main looper until the condition holds, as the app's background work lands. */
fun waitUntil(what: String, condition: () -> Boolean) {
    // Fifteen seconds, after which the final check fails naming what was awaited.
    val end = System.currentTimeMillis() + 15_000
    while (System.currentTimeMillis() < end) {
        // Idling runs posted main-thread work, such as results delivered from background
        // coroutines.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    assertTrue("timed out waiting for $what", condition())
}

fun resetApp() {
    // The database is closed before the component that holds it is dropped.
    Injector.appComponent?.database?.close()
    Injector.appComponent = null
}

/*
 * Runs as a test only to print: it opens MainActivity, waits for the top stations adapter to fill,
 * and prints each station name.
 */
package xyz.valrevan.radiline

import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import xyz.valrevan.radiline.ui.main.MainActivity
import xyz.valrevan.radiline.ui.main.TopStationsAdapter

/**
 * The README's start command: opens the launcher activity as a user does, against the directory
 * named by the radiline.directory setting, and prints the stations its first screen lists.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The cast holds because MainActivity shows top stations on a first start.
        val adapter = list.adapter as TopStationsAdapter
        waitUntil("the top stations") { adapter.itemCount > 0 }
        println("Top stations:")
        adapter.items.forEach { println("  " + it.station.name) }
    }
}

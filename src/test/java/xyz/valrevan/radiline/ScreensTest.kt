/*
 * Drives the launcher's two lists through the real RecyclerView, with the stub directory behind
 * them. Helpers read each row's name by creating and binding a fresh holder, fire a refresh
 * through the SwipeRefreshLayout's listener field, give the list a fixed 320 by 400 size so it can
 * scroll, and rebuild the shown fragment's view by detaching and attaching it. Toasts are read
 * from the Robolectric shadow, whose count shows that each failure is reported once.
 */
package xyz.valrevan.radiline

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import xyz.valrevan.radiline.service.PlaybackService
import xyz.valrevan.radiline.ui.main.MainActivity

/** Jobs 2 and 3: the top stations and search lists of the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest : DirectoryTest() {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private val list get() = activity.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * mapNotNull drops rows without a name view, such as the query row, so only station names are
     * compared.
     */
    private fun names() = (0 until list.adapter!!.itemCount).mapNotNull { position ->
        val holder = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(position))
        list.adapter!!.bindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.name)?.text?.toString()
    }

    private fun pullToRefresh() {
        val layout = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The listener is read from the layout's mListener field and called as a swipe would call
        // it.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(layout, "mListener").onRefresh()
    }

    private fun layOut() {
        // Measuring with zero specs and laying out at a fixed size gives the list bounds, without
        // which it neither scrolls nor creates holders.
        list.measure(0, 0)
        list.layout(0, 0, 320, 400)
    }

    private fun scrollToEnd() {
        layOut()
        // A distance far beyond the content reaches the end in one step.
        list.scrollBy(0, 1_000_000)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    private fun tapStation(position: Int): Intent {
        // Back at the top, so the tapped position has a laid-out holder.
        list.scrollToPosition(0)
        layOut()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
    }

    /** Detaches and attaches the shown fragment, which rebuilds its view as a return to it does. */
    private fun recreateView() {
        val fragments = activity.supportFragmentManager
        val shown = fragments.findFragmentById(R.id.container)!!
        fragments.beginTransaction().detach(shown).commitNow()
        fragments.beginTransaction().attach(shown).commitNow()
        waitUntil("the rebuilt view") { shown.view != null }
    }

    @Test
    fun topStationsPageByListenersRefreshAndReportFailures() {
        waitUntil("the first page") { list.adapter!!.itemCount == 20 }
        assertEquals(stations.take(20).map { it[2] }, names())

        scrollToEnd()
        waitUntil("the second page") { list.adapter!!.itemCount == 40 }
        assertEquals(stations.take(40).map { it[2] }, names())

        pullToRefresh()
        waitUntil("the reload") { list.adapter!!.itemCount == 20 }
        assertEquals(stations.take(20).map { it[2] }, names())

        val started = tapStation(0)
        assertEquals(PlaybackService::class.java.name, started.component!!.className)
        assertEquals(stations[0][0].toLong(), started.getLongExtra("station_id", -1))

        // The view is rebuilt before the failing refresh, so the error must still show once from a
        // view made anew.
        recreateView()
        directory.stop(0)
        pullToRefresh()
        waitUntil("the error message") { toast() == activity.getString(R.string.error_loading_data) }
        assertEquals(20, list.adapter!!.itemCount)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun searchChecksTheQueryPagesRepeatsAndReportsFailures() {
        activity.findViewById<android.view.View>(R.id.search).performClick()
        // The search screen starts with only the query row.
        waitUntil("the search screen") { list.adapter?.itemCount == 1 }
        recreateView()
        val query = list.findViewHolderForAdapterPosition(0)!!.itemView as EditText

        // A two-letter query gets its own message and leaves the list as it was.
        query.setText("ab")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the bad query message") { toast() == activity.getString(R.string.error_bad_query) }
        assertEquals(1, list.adapter!!.itemCount)

        query.setText("Radio")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Twenty results plus the query row make 21.
        waitUntil("the results") { list.adapter!!.itemCount == 21 }
        val radios = stations.filter { "Radio" in it[2] }.map { it[2] }
        assertEquals(radios.take(20), names())

        scrollToEnd()
        // A step up and down again reaches the end a second time.
        list.scrollBy(0, -10)
        scrollToEnd() // again before the page lands: it is asked for once
        waitUntil("more results") { list.adapter!!.itemCount == radios.size + 1 }
        // The pause gives a duplicate request time to land if one was made; the count must still
        // equal all results plus the query row.
        Thread.sleep(500)
        waitUntil("no page twice") { list.adapter!!.itemCount == radios.size + 1 }
        assertEquals(radios, names())

        pullToRefresh()
        waitUntil("the repeated search") { list.adapter!!.itemCount == 21 }
        assertEquals(radios.take(20), names())

        // Position 1, since 0 is the query row, holds the first matching station.
        val started = tapStation(1)
        assertEquals(stations.first { "Radio" in it[2] }[0].toLong(), started.getLongExtra("station_id", -1))

        directory.stop(0)
        pullToRefresh()
        waitUntil("the error message") { toast() == activity.getString(R.string.error_loading_data) }
        // Two toasts in all: the bad query message and this error.
        assertEquals(2, ShadowToast.shownToastCount())
    }
}

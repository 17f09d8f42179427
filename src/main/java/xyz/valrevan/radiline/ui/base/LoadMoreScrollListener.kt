/*
 * Calls its function on every downward scroll step after which the list cannot scroll further
 * down, so one end can call it more than once.
 */
package xyz.valrevan.radiline.ui.base

import androidx.recyclerview.widget.RecyclerView

/** Calls its function when the list is scrolled down to its end. */
class LoadMoreScrollListener(private val function: () -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) function()
    }
}

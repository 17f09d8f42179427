/*
 * Shows the items list as station rows and turns a row tap into a Callback call with that row's
 * station; whoever changes items must notify the adapter, since the list does not.
 */
package xyz.valrevan.radiline.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.valrevan.radiline.mapping.Station
import xyz.valrevan.radiline.ui.base.LayoutIdResolver

class TopStationsAdapter(private val callback: Callback) : RecyclerView.Adapter<StationMainVH>() {

    @JvmField
    val items: MutableList<StationMainItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationMainVH {
        // The row layout comes from the annotation on StationMainVH, so changing it means changing
        // that annotation.
        val layoutId = LayoutIdResolver.getLayoutIdAnnotation(StationMainVH::class.java)
        return StationMainVH(LayoutInflater.from(parent.context).inflate(layoutId.value, parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: StationMainVH, position: Int) {
        holder.init(items[position]) { callback.onStationSelected(it.station) }
    }

    interface Callback {
        fun onStationSelected(station: Station)
    }
}

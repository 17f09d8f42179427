/*
 * Binds one station row: the name, a details line formatted from listeners and bitrate, and a
 * click that passes the whole item back.
 */
package xyz.valrevan.radiline.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.valrevan.radiline.R
import xyz.valrevan.radiline.ui.base.LayoutId

/** A station's name, listeners and bitrate; a tap hands the item on. */
@LayoutId(R.layout.item_station)
class StationMainVH(view: View) : RecyclerView.ViewHolder(view) {
    fun init(item: StationMainItem, function: (StationMainItem) -> Unit) {
        val station = item.station
        itemView.findViewById<TextView>(R.id.name).text = station.name
        itemView.findViewById<TextView>(R.id.details).text =
            itemView.context.getString(R.string.station_details, station.listeners, station.bitrate)
        itemView.setOnClickListener { function(item) }
    }
}

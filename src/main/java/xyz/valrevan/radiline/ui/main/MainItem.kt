/*
 * Rows carry their type as a field, so a view type can be read off a row without a type check.
 */
package xyz.valrevan.radiline.ui.main

import xyz.valrevan.radiline.mapping.Station

/** A row of the main lists; its type picks the view holder. */
abstract class MainItem(@JvmField val type: ItemType) {
    enum class ItemType { SEARCH, STATION }
}

class SearchMainItem : MainItem(ItemType.SEARCH)

data class StationMainItem(@JvmField val station: Station) : MainItem(ItemType.STATION)

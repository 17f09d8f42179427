/*
 * A track's title, shown in the playback notification, and the url the player opens.
 */
package xyz.valrevan.radiline.mapping

data class Track(val title: String, val url: String)

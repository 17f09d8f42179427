/*
 * A station's id, name, listener count and bitrate; @JvmField makes id a plain field for Java.
 */
package xyz.valrevan.radiline.mapping

data class Station(@JvmField val id: Long, val name: String, val listeners: Int, val bitrate: Int)

/*
 * A genre's id, display name and whether it has child genres, without a parent link.
 */
package xyz.valrevan.radiline.mapping

data class Genre(val id: Long, val name: String, val hasChildren: Boolean)

package xyz.valrevan.radiline.data.db

/**
 * A row of the genre table; a null parentId marks a primary genre.
 */
data class DBGenre(
    val id: Long,
    val parentId: Long?,
    val name: String,
    val hasChildren: Boolean,
    val updatedAt: Long = System.currentTimeMillis()
)

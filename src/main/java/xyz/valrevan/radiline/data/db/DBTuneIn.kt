package xyz.valrevan.radiline.data.db

/**
 * A row of the tune_in table: a tune-in base's name and the resource it points at.
 */
data class DBTuneIn(
    val base: String,
    val resource: String,
    val updatedAt: Long = System.currentTimeMillis()
)

package xyz.valrevan.radiline.data.db

/**
 * A row of the station table; updatedAt is the time the row was written unless given.
 */
data class DBStation(
    val id: Long,
    val genreId: Long?,
    val name: String,
    val mediaType: String,
    val bitRate: Int,
    val genreName: String?,
    val currentTrack: String?,
    val numberListeners: Int,
    val logo: String?,
    val updatedAt: Long = System.currentTimeMillis()
)

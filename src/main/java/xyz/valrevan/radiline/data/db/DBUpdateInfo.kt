package xyz.valrevan.radiline.data.db

/**
 * A row of the update_info table: how many items a method has fetched, and when.
 */
data class DBUpdateInfo(
    val methodName: String,
    val itemsNumber: Int,
    val updatedAt: Long = System.currentTimeMillis()
)

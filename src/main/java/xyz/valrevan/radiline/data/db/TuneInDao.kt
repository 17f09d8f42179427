/*
 * Suspend access to tune-in entries: save a list, or look up a base's resource.
 */
package xyz.valrevan.radiline.data.db

interface TuneInDao {
    @Throws(Throwable::class)
    suspend fun insertTuneIns(tuneIns: List<DBTuneIn>)

    @Throws(Throwable::class)
    suspend fun getResourceByBase(base: String): String?
}

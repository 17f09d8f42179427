/*
 * Suspend access to update records: save one, or read one by method name.
 */
package xyz.valrevan.radiline.data.db

interface UpdateInfoDao {
    @Throws(Throwable::class)
    suspend fun insertUpdateInfo(info: DBUpdateInfo)

    @Throws(Throwable::class)
    suspend fun getUpdateInfo(methodName: String): DBUpdateInfo?
}

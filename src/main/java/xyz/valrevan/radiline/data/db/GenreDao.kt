/*
 * Suspend operations on stored genres: bulk insert, purge by updatedAt, and lookup of children or
 * roots.
 */
package xyz.valrevan.radiline.data.db

interface GenreDao {
    suspend fun insertAll(genres: List<DBGenre>)

    suspend fun deleteUpdatedBefore(updatedAt: Long)

    suspend fun getGenresByParentId(parentId: Long): List<DBGenre>

    suspend fun getRootGenres(): List<DBGenre>
}

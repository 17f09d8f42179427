/*
 * Describes every directory request as a Fuel route: always GET, with no body, bytes or headers,
 * and each subclass choosing only its path and parameters. basePath and params are getters, so
 * both system properties are read again on each access, and a change applies to later requests.
 * Unset properties give empty strings. params appends the key as k after the route's own pairs.
 * Playlist is the one route whose path comes from its argument: the tune-in resource passed in.
 */
package xyz.valrevan.radiline.data.shoutcast

import com.github.kittinunf.fuel.core.HeaderValues
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Parameters
import com.github.kittinunf.fuel.util.FuelRouting

/**
 * The directory's routes. Its address and developer key are settings: the system properties
 * `radiline.directory` and `radiline.directory.key`.
 */
sealed class ShoutcastRoute(override val path: String, private val routeParams: Parameters) : FuelRouting {

    enum class Format(val value: String) { XML("xml") }

    override val basePath: String
        get() = System.getProperty(DIRECTORY_SETTING, "")

    override val method = Method.GET

    override val params: Parameters
        get() = routeParams + ("k" to System.getProperty(KEY_SETTING, ""))

    override val body: String? = null

    override val bytes: ByteArray? = null

    override val headers: Map<String, HeaderValues>? = null

    class PrimaryGenres(format: Format) :
        ShoutcastRoute("/genre/primary", listOf("f" to format.value))

    class SecondaryGenres(parentGenreId: Long, format: Format) :
        ShoutcastRoute("/genre/secondary", listOf("parentid" to parentGenreId, "f" to format.value))

    class StationsByGenre(genreId: Long, limit: Int, offset: Int, format: Format) :
        ShoutcastRoute("/station/advancedsearch", listOf("genre_id" to genreId, limit(limit, offset), "f" to format.value))

    class TopStations(limit: Int, offset: Int) :
        ShoutcastRoute("/legacy/Top500", listOf(limit(limit, offset)))

    class Search(query: String, limit: Int, offset: Int) :
        ShoutcastRoute("/legacy/stationsearch", listOf("search" to query, limit(limit, offset)))

    class Playlist(stationId: Long, tuneInResource: String) :
        ShoutcastRoute(tuneInResource, listOf("id" to stationId))

    /**
     * Example: limit(20, 40) gives "limit" to "40,20", which asks for twenty stations after
     * skipping forty.
     */
    companion object {
        const val DIRECTORY_SETTING = "radiline.directory"
        const val KEY_SETTING = "radiline.directory.key"

        // The directory pages as "limit=offset,count".
        private fun limit(limit: Int, offset: Int) = "limit" to "$offset,$limit"
    }
}

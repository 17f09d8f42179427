/*
 * Implements ShoutcastApi by building a Fuel request from a ShoutcastRoute for each call and
 * awaiting it with the deserializer that matches the response type. Genre and by-genre station
 * routes are built with the XML format, while the top-stations, search and playlist routes are
 * built without a format argument. Every call goes through performRequest, so callers see Fuel
 * failures only as ApiException. The class holds no state of its own.
 */
package xyz.valrevan.radiline.data.shoutcast

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.await

class ShoutcastApiImpl : ShoutcastApi {

    override suspend fun getPrimaryGenres(): GenreListResponse {
        val request = Fuel.request(
            ShoutcastRoute
                .PrimaryGenres(ShoutcastRoute.Format.XML)
        )
        return performRequest(request, GenreListResponse.Deserializer)
    }

    override suspend fun getSecondaryGenres(parentGenreId: Long): GenreListResponse {
        val request = Fuel.request(
            ShoutcastRoute.
                SecondaryGenres(parentGenreId, ShoutcastRoute.Format.XML)

        )

        return performRequest(request, GenreListResponse.Deserializer)
    }

    override suspend fun getStationsByGenreId(genreId: Long, limit: Int, offset: Int): StationListResponse {
        val request = Fuel.request(
            ShoutcastRoute.
                StationsByGenre(
                genreId, limit, offset, ShoutcastRoute.Format.XML
            )

        )

        // By-genre results use ByGenreDeserializer, while top stations and search share
        // StationListResponse.Deserializer.
        return performRequest(request, StationListResponse.ByGenreDeserializer)
    }

    override suspend fun getTopStations(limit: Int, offset: Int): StationListResponse {
        val request = Fuel.request(
            ShoutcastRoute
                .TopStations(
                    limit,
                    offset
                )
        )

        return performRequest(request, StationListResponse.Deserializer)
    }

    override suspend fun searchStations(query: String, limit: Int, offset: Int): StationListResponse {
        val request = Fuel.request(
            ShoutcastRoute
                .Search(
                    query, limit, offset
                )
        )

        return performRequest(request, StationListResponse.Deserializer)
    }

    override suspend fun getPlaylist(stationId: Long, tuneInResource: String): PlaylistResponse {
        val request = Fuel.request(
            ShoutcastRoute.
                Playlist(stationId, tuneInResource)

        )

        return performRequest(request, PlaylistResponse.Deserializer)
    }

    /**
     * U is bounded to Deserializable<T>, so the return type is taken from the deserializer passed
     * in, and one helper serves all three response types.
     */
    private suspend fun <T : Any, U : Deserializable<T>> performRequest(
        request: Request,
        deserializable: U
    ): T {
        return try {
            request.await(deserializable)
        } catch (e: FuelError) {
            throw ApiException(e)
        }
    }
}

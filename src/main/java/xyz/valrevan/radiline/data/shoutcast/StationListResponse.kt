/*
 * Parses a station list XML answer into stations and the tune-in bases it lists. Each station
 * element gives one StationResponse from its attributes. Each attribute of each tunein element
 * gives one TuneInResponse, with the attribute name as base and its value as resource.
 * ByGenreDeserializer delegates unchanged, which works because element lookup searches the whole
 * document, whatever envelope surrounds the list.
 */
package xyz.valrevan.radiline.data.shoutcast

import com.github.kittinunf.fuel.core.ResponseDeserializable
import java.io.InputStream

class StationResponse(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val listeners: Int,
    @JvmField val bitrate: Int,
    @JvmField val mt: String,
    @JvmField val ct: String?,
    @JvmField val genre: String?,
    @JvmField val website: String?
)

/** A tune-in base (such as "base-xspf") and the playlist resource it names. */
class TuneInResponse(@JvmField val base: String, @JvmField val resource: String)

class StationListResponse(val stations: List<StationResponse>, val tuneIns: List<TuneInResponse>) {

    /** Reads a `<stationlist>` of `<station>` elements and its `<tunein>` bases. */
    object Deserializer : ResponseDeserializable<StationListResponse> {
        override fun deserialize(inputStream: InputStream): StationListResponse {
            val document = inputStream.parseXml()
            val stations = document.elements("station").map {
                // A missing or non-numeric id, lc or br throws NumberFormatException and fails the
                // whole parse. ct, genre and logo become null when absent or empty, and logo fills
                // website.
                StationResponse(
                    it.getAttribute("id").toLong(),
                    it.getAttribute("name"),
                    it.getAttribute("lc").toInt(),
                    it.getAttribute("br").toInt(),
                    it.getAttribute("mt"),
                    it.optional("ct"),
                    it.optional("genre"),
                    it.optional("logo")
                )
            }
            val tuneIns = document.elements("tunein").flatMap { tuneIn ->
                (0 until tuneIn.attributes.length).map { tuneIn.attributes.item(it) }
                    .map { TuneInResponse(it.nodeName, it.nodeValue) }
            }
            return StationListResponse(stations, tuneIns)
        }
    }

    /** Stations by genre come as the same station list inside the `<response><data>` envelope. */
    object ByGenreDeserializer : ResponseDeserializable<StationListResponse> by Deserializer
}

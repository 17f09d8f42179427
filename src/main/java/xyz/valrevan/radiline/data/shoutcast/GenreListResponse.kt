/*
 * Turns the directory's genre XML into a GenreListResponse, one GenreResponse per genre element
 * found anywhere in the document.
 */
package xyz.valrevan.radiline.data.shoutcast

import com.github.kittinunf.fuel.core.ResponseDeserializable
import java.io.InputStream

class GenreResponse(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val hasChildren: Boolean,
    @JvmField val parentId: Long?
)

class GenreListResponse(val genres: List<GenreResponse>) {

    /** Reads `<genre id name parentid haschildren>` elements; parent 0 is a primary genre. */
    object Deserializer : ResponseDeserializable<GenreListResponse> {
        /**
         * parentid "0" becomes null and "12" stays 12; haschildren counts only "true", in any
         * case. A missing id or parentid reads as "" and makes toLong throw.
         */
        override fun deserialize(inputStream: InputStream) =
            GenreListResponse(inputStream.parseXml().elements("genre").map {
                GenreResponse(
                    it.getAttribute("id").toLong(),
                    it.getAttribute("name"),
                    it.getAttribute("haschildren").toBoolean(),
                    it.getAttribute("parentid").toLong().takeIf { id -> id != 0L }
                )
            })
    }
}

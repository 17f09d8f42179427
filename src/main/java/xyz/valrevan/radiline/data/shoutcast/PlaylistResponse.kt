/*
 * Parses a playlist XML answer into tracks, taking each track element's title, and its location as
 * the url.
 */
package xyz.valrevan.radiline.data.shoutcast

import com.github.kittinunf.fuel.core.ResponseDeserializable
import java.io.InputStream

class TrackResponse(val title: String, val url: String)

class PlaylistResponse(val tracks: List<TrackResponse>) {

    /** Reads an XSPF playlist: each `<track>` with its `<title>` and `<location>`. */
    object Deserializer : ResponseDeserializable<PlaylistResponse> {
        override fun deserialize(inputStream: InputStream) =
            PlaylistResponse(inputStream.parseXml().elements("track").map {
                TrackResponse(it.child("title"), it.child("location"))
            })

        /**
         * Uses the first matching descendant's text, trimmed. A missing tag gives an empty string,
         * never null.
         */
        private fun org.w3c.dom.Element.child(tag: String) =
            getElementsByTagName(tag).item(0)?.textContent?.trim().orEmpty()
    }
}

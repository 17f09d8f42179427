/*
 * DOM helpers for the deserializers: parse a stream, list the elements with a tag anywhere in the
 * document in order, and read an attribute as null when it is empty.
 */
package xyz.valrevan.radiline.data.shoutcast

import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element

internal fun InputStream.parseXml(): Document =
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(this)

internal fun Document.elements(tag: String): List<Element> =
    getElementsByTagName(tag).let { nodes -> (0 until nodes.length).map { nodes.item(it) as Element } }

internal fun Element.optional(name: String): String? = getAttribute(name).ifEmpty { null }

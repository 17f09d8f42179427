/*
 * An unchecked error that carries only a message.
 */
package xyz.valrevan.radiline.ui.base

class LayoutIdNotFoundException(message: String) : RuntimeException(message)

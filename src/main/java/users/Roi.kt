package users

/**
 * Region of a text field on the document image: origin plus size, in pixels.
 */
data class Roi(val x: Int, val y: Int, val width: Int, val height: Int)

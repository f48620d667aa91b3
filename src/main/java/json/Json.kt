package json

import com.google.gson.JsonElement

/**
 * A place in a parsed document: the root element or a key below another place. Reading it goes
 * through the accessors in JsonKt.kt.
 */
sealed class Json

data class JsonRoot(val element: JsonElement) : Json() {
    override fun toString() = element.toString()
}

data class JsonPath(val parent: Json, val key: String) : Json() {
    override fun toString() = try { gsonObject.toString() } catch (e: Exception) { "$parent/$key" }
}

class ElementNotParsed(message: String) : Exception(message)

data class JsonNotParsed(val jsonPayload: String, val message: String)

fun Json.getString() = string
fun Json.getInt() = int
fun Json.getArray() = array
fun Json.getNullString() = nullString

/*
 * Builds the text of a JSON object from pairs written as "key"..value inside a receiver block.
 * Each rangeTo overload picks how to render its value by the value's type and appends the pair to
 * one shared buffer. toString then wraps that buffer in braces.
 */
package json

import api.gson
import com.google.gson.JsonNull

class JsonBuilder() {

    private var buffer = StringBuilder()

    /**
     * Text that starts with '{' is taken as an object already built and is embedded raw. Any other
     * text goes through gson.toJson, so "name".."x" appends "name":"x".
     */
    operator fun String.rangeTo(v: String): StringBuilder {
        val string =
            if (v.startsWith('{')) v
            else gson.toJson(v)
        return append(this, string)
    }

    operator fun String.rangeTo(v: JsonNull) = append(this, "null")

    operator fun String.rangeTo(v: Any) = append(this, v.toString())

    operator fun <A> String.rangeTo(v: List<A>) = appendList(this, v)

    private fun append(key: String, value: String) =
        buffer.append((if (buffer.isEmpty()) "\"" else ",\"") + key + "\":" + value)

    /**
     * Every item becomes a JSON string unless its text starts with '{', so "ids"..listOf(1, 2)
     * appends "ids":["1","2"].
     */
    private fun <A> appendList(key: String, value: List<A>) {
        buffer.append((if (buffer.isEmpty()) "\"" else ",\"") + key + "\":")

        if (value.isEmpty()) {
            buffer.append("[]")
        } else if (value.size == 1) {
            buffer.append("[${listItem(value[0].toString())}]")
        } else {
            for (i in 0 until value.size) {
                if (i == 0) {
                    buffer.append("[${listItem(value[i].toString())}")
                } else if (i == value.size - 1) {
                    buffer.append(",${listItem(value[i].toString())}]")
                } else {
                    buffer.append(",${listItem(value[i].toString())}")
                }
            }
        }
    }

    // Objects are embedded as they are, everything else becomes a JSON string
    private fun listItem(s: String) = if (s.startsWith('{')) s else gson.toJson(s)

    override fun toString(): String = "{$buffer}"
}

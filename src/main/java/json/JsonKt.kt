/*
 * Gives lazy, path-based reads over Gson trees, along with the json builder entry point. Indexing
 * with get only chains JsonPath nodes onto a JsonRoot, and nothing is looked up until an accessor
 * calls getElement, which walks from the root through each key. Strict accessors rethrow any
 * lookup or conversion failure as ElementNotParsed, naming the key path and the value found. The
 * null-prefixed accessors return null instead. parse turns a thrown failure into a Result.
 */
package json

import com.google.gson.JsonElement

import functional.Result
import functional.failure
import functional.success

/**
 * The block runs with the builder as its receiver, so the builder's "key"..value operators are in
 * scope there.
 */
fun json(block: JsonBuilder.() -> Unit) = JsonBuilder().also(block).toString()

/**
 * Any exception from action is printed to standard output between banners. It is then returned as
 * a failure that holds the receiver's text and the exception's class and message. ElementNotParsed
 * is handled exactly like other exceptions.
 */
fun <T> Json.parse(action: () -> T): Result<JsonNotParsed, T> =
    try {
        success(action())
    } catch (parsed: ElementNotParsed) {
        parsed.printStackTrace()
        println("----------------------------------------------------")
        println("Parsing failed with ${parsed::class.java}. ${parsed.message}")
        println("----------------------------------------------------")
        failure(
            JsonNotParsed(
                jsonPayload = this.toString(),
                message = "Parsing failed with ${parsed::class.java}. ${parsed.message}")
        )
    } catch (e: Exception) {
        e.printStackTrace()
        println("----------------------------------------------------")
        println("Parsing failed with ${e::class.java}. ${e.message}")
        println("----------------------------------------------------")
        failure(
            JsonNotParsed(
                jsonPayload = this.toString(),
                message = "Parsing failed with ${e::class.java}. ${e.message}")
        )
    }

/**
 * Only records the key; a missing key is found later, when an accessor reads the path.
 */
infix operator fun JsonElement.get(key: String): Json = JsonPath(JsonRoot(this), key)

val JsonElement.json: Json get() = JsonRoot(this)

infix operator fun Json.get(key: String): Json = JsonPath(this, key)

val Json.gsonObject
    get() = try {
        getElement(this).asJsonObject
    } catch (e: Exception) {
        throw ElementNotParsed(
                "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }

val Json.nullGsonObject
    get() = try {
        getElement(this).asJsonObject
    } catch (e: Exception) {
        try {
            throw ElementNotParsed(
                    "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
        }
        catch (ignore: Exception) { null }
    }

val Json.gsonArray
    get() = try {
        getElement(this).asJsonArray
    } catch (e: Exception) {
        throw ElementNotParsed(
                "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }

/**
 * Has no try, so a failed lookup passes on its raw exception instead of ElementNotParsed.
 */
val Json.isObject get() = getElement(this).isJsonObject

val Json.string
    get() = try {
        getElement(this).asString
    } catch (e: Exception) {
        throw ElementNotParsed(
            "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }

/**
 * Conversions follow Gson's as* rules, so a JSON string "5" reads as 5. An object, or a string
 * like "x", fails and is rethrown with the path.
 */
val Json.int
    get() = try {
        getElement(this).asInt
    } catch (e: Exception) {
        throw ElementNotParsed(
                "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }

val Json.long
    get() = try {
        getElement(this).asLong
    } catch (e: Exception) {
        throw ElementNotParsed(
                "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }

val Json.bool
    get() = try {
        getElement(this).asBoolean
    } catch (e: Exception) {
        throw ElementNotParsed(
            "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }

val Json.double
    get() = try {
        getElement(this).asDouble
    } catch (e: Exception) {
        throw ElementNotParsed(
                "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }

val Json.float
    get() = try {
        getElement(this).asFloat
    } catch (e: Exception) {
        throw ElementNotParsed(
                "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }

/**
 * Each array element is wrapped as its own JsonRoot, so paths read from the result start over at
 * that element.
 */
val Json.array
    get() = (try {

        getElement(this).asJsonArray
    } catch (e: Exception) {
        throw ElementNotParsed(
                "Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }).map(JsonElement::json)

/**
 * Keys come in the object's entry order; a value that is missing or not an object is rethrown as
 * ElementNotParsed.
 */
val Json.keys
    get() = (try {
            getElement(this).asJsonObject
        } catch (e: Exception) {
            throw ElementNotParsed("Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
        })
            .entrySet()
            .map(Map.Entry<String, *>::key)

val Json.values
    get() = (try {
            getElement(this).asJsonObject
        } catch (e: Exception) {
            throw ElementNotParsed("Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
        })
            .entrySet()
            .map { it.value }
            .map(JsonElement::json)

val Json.list
    get() = (try {
        getElement(this).asJsonArray
    } catch (e: Exception) {
        throw ElementNotParsed("Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }).map(JsonElement::json)

/**
 * A missing, null or non-array value gives an empty list, but exceptions thrown by f still
 * propagate. mapItemsIgnoringErrors turns those into an empty list too.
 */
fun <A> Json.mapItems(f: (Json) -> A) = this.nullList?.map(f) ?: emptyList()

fun <A> Json.mapItemsIndexed(f: (Int, Json) -> A) = this.nullList?.mapIndexed(f) ?: emptyList()

fun <A> Json.mapItemsIgnoringErrors(f: (Json) -> A) = try { mapItems(f) } catch (ignore: Exception) { emptyList() }

/**
 * Each null-prefixed accessor maps any lookup or conversion failure, including a JSON null, to
 * null.
 */
val Json.nullString
    get() = try {
        getElement(this).asString
    } catch (e: Exception) {
        null
    }

val Json.nullArray
    get() = try {
        this.array
    } catch (e: Exception) {
        null
    }

val Json.nullInt
    get() = try {
        getElement(this).asInt
    } catch (e: Exception) {
        null
    }

val Json.nullLong
    get() = try {
        getElement(this).asLong
    } catch (e: Exception) {
        null
    }

val Json.nullList
    get() = try {
        this.list
    } catch (e: Exception) {
        null
    }

val Json.nullFloat
    get() = try {
        getElement(this).asFloat
    } catch (e: Exception) {
        null
    }

val Json.nullDouble
    get() = try {
        getElement(this).asDouble
    } catch (e: Exception) {
        null
    }

val Json.nullBool
    get() = try {
        getElement(this).asBoolean
    } catch (e: Exception) {
        null
    }

/**
 * f runs only when the path resolves to a non-null element; otherwise the result is null and f is
 * never called.
 */
fun <A> Json.getOptional(f: () -> A) = if (exists()) f() else null

/**
 * False for a missing key, for an explicit JSON null, and for a path through a non-object, since
 * any lookup exception is caught.
 */
fun Json.exists() = try {
    !getElement(this).isJsonNull
} catch (e: Exception) {
    false
}

val Json.exists get() = try {
    !getElement(this).isJsonNull
} catch (e: Exception) {
    false
}

/**
 * Returns the receiver itself when the value is present, so callers can chain further reads with
 * ?.
 */
val Json.existsOrNull get() = try { if(getElement(this).isJsonNull) null else this } catch (e: Exception) { null }

/**
 * No existence check is made; any exception raised by parse, strict accessors included, becomes
 * null.
 */
infix fun <A> Json.ifExists(parse: Json.() -> A?) = try { this.parse() } catch (e:Exception) { null }

/**
 * Resolves recursively from the root outward. Each JsonPath step needs its parent to be an object,
 * so indexing into an array or a primitive throws here.
 */
private fun getElement(json: Json): JsonElement =
    when (json) {
        is JsonPath -> getElement(json.parent).asJsonObject[json.key]
        is JsonRoot -> json.element
        else -> throw RuntimeException()
    }

private fun <R> Json.value(f: JsonElement.() -> R) =
    try {
        getElement(this).f()
    } catch (e: Exception) {
        throw ElementNotParsed("Failed to parse key '${keyPath(this)}', actual value: ${elementToString(this)}")
    }

/**
 * Used only to build error messages, so a failed lookup yields the text key not found instead of
 * throwing again.
 */
private fun elementToString(json: Json): String {
    return try {
        getElement(json).toString()
    } catch (ignore: Exception) {
        "key not found"
    }
}

// Walks up the path to the root, collecting keys from the outermost one
@Suppress("LocalVariableName")
private fun keyPath(json: Json, keys: List<String> = listOf()): String {
    // Each step puts the current key in front of the list while moving to the parent, so
    // root["a"]["b"] ends as "a/b".
    var _json: Json = json
    var _keys: List<String> = keys
    while (true) {
        when (_json) {
            is JsonPath -> {
                val _parent = _json.parent
                val _keys_ = listOf(_json.key) + _keys
                _json = _parent
                _keys = _keys_
            }
            is JsonRoot -> return _keys.joinToString("/")
            else -> throw RuntimeException()
        }
    }
}

/*
 * Gson adapter that writes a Uri as its string form and reads a JSON string back into a Uri,
 * mapping JSON null to a null Uri.
 */
package api

import android.net.Uri
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class UriAdapter : TypeAdapter<Uri>() {

    override fun write(writer: JsonWriter?, value: Uri?) {
        writer?.value(value?.toString())
    }

    override fun read(reader: JsonReader?): Uri? {
        return if (reader?.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            Uri.parse(reader?.nextString())
        }
    }
}

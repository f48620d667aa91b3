/*
 * Tests JsonRoot lookups. parse wraps the block's value in Result.Success, and a missing key
 * becomes Result.Failure whose message carries the slash-separated path.
 */
package json

import com.google.gson.JsonParser
import functional.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonTest {

    private val payload = JsonRoot(JsonParser.parseString(
        """{"user": {"first_name": "Eva", "personal_number": "12", "groups": [{"id": 3}, {"id": 5}]}, "note": null}"""))

    @Test
    fun readsServerShapedPayload() {
        val result = payload.parse {
            // personal_number is a JSON string, yet int reads it as 12.
            Triple(payload["user"]["first_name"].string, payload["user"]["personal_number"].int,
                payload["user"]["groups"].mapItems { it["id"].long })
        }
        assertEquals(Result.Success(Triple("Eva", 12, listOf(3L, 5L))), result)
        assertEquals(null, payload["note"].nullString)
        // A key whose value is null does not count as existing.
        assertEquals(false, payload["note"].exists)
    }

    @Test
    fun missingKeyFailsWithItsPath() {
        val result = payload.parse { payload["user"]["last_name"].string }
        assertTrue(result is Result.Failure)
        assertTrue((result as Result.Failure).value.message.contains("user/last_name"))
    }
}

/*
 * Builds the request bodies of putUser and postUser and reads them back as JSON, so each test
 * checks fields by key without a server. The update uses a profile whose rights and GPS flag are
 * compared with their originals.
 */
package users

import app.UserId
import app.core.user.Credentials
import app.core.user.Group
import app.core.user.GroupId
import app.core.user.OriginalUserRights
import app.core.user.UserProfile
import app.core.user.UserRights
import app.core.user.postUser
import app.core.user.putUser
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.RequestBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What Save sends: only the rights that changed, -1 for no superior, the login only when given; a new user's birth date in ISO form. */
@RunWith(RobolectricTestRunner::class)
class UserBodyTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Writes the body into an okio Buffer and parses its UTF-8 text as a JSON object.
     */
    private fun RequestBody.json(): JsonObject = JsonParser.parseString(Buffer().also(::writeTo).readUtf8()).asJsonObject
    private val eva = UserProfile(UserId("1"), "Eva", "Employee", Group(GroupId(3), "Management"),
        userRights = UserRights(allowOwnWebOverview = true), originalUserRights = OriginalUserRights(true, true, false, false),
        collectGps = false, originalCollectGps = false)

    @Test
    fun updateSendsChangesOnly() {
        val body = putUser(UserId("1"), eva, null, context).body!!.json()
        assertEquals(3, body["group_id"].asInt)
        // No superior goes out as the string "-1", not as a number.
        assertEquals("-1", body["superior_id"].asString)
        assertEquals(JsonParser.parseString("""{"allow_mobile_access":false}"""), body["rights"])
        // collectGps equals its original and no credentials were passed, so neither key is sent.
        assertFalse(body.has("collect_gps") || body.has("credentials") || body.has("date_of_birth"))
    }

    @Test
    fun createSendsBirthDateAndLogin() {
        val nina = UserProfile(firstName = "Nina", lastName = "Nova", dateOfBirth = "05.03.1990", personalNumber = "")
        val body = postUser(nina, Credentials("nina@acme.example", "secret9"), context).body!!.json()
        // The dd.MM.yyyy birth date 05.03.1990 turns into ISO 1990-03-05.
        assertEquals("1990-03-05", body["date_of_birth"].asString)
        // The empty personal number and the missing group are not sent.
        assertFalse(body.has("personal_number") || body.has("group_id"))
        assertEquals("nina@acme.example", body["credentials"].asJsonObject["email"].asString)
    }
}

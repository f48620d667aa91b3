/*
 * Logs in and accepts the finger offer. The login data must then sit encrypted under
 * login_data_v1, holding the password and the finger flag, and nowhere in readable form. After
 * logout the password field is empty and the finger button shows. A successful biometric session
 * logs in again with the stored password and ends on the main screen.
 */
package login

import android.view.View
import android.widget.EditText
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.bribetra.fingera.R
import gr.extensions.preferences
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBiometricPrompt
import ui.LoginActivity
import ui.MainActivity

/** Finger login: the password is stored encrypted after the offer is taken, and the finger button logs in with it. */
@RunWith(RobolectricTestRunner::class)
class FingerLoginTest {
    @Test
    fun fingerLoginWithTheStoredPasswordLogsIn() {
        val context = RuntimeEnvironment.getApplication()
        val app = AppDriver().launch().login("employee@acme.example", "secret1", fingerLogin = true)
        assertEquals(MainActivity::class.java, app.activity.javaClass)

        // Opened with the same file name and schemes the app uses, so the test can decrypt what
        // the app stored.
        val encrypted = EncryptedSharedPreferences.create(context, "encryptedSharedPrefs",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        val stored = encrypted.getString("login_data_v1", null)!!
        assertTrue(stored, "\"password\":\"secret1\"" in stored && "\"useFingerLogin\":true" in stored)
        // The plain preferences must not hold a copy of the login data.
        assertNull(context.preferences.getString("login_data_v1", null))
        // Read as ordinary preferences, the file shows only its stored ciphertext, so a readable
        // password here would mean it was stored unencrypted.
        assertFalse(context.getSharedPreferences("encryptedSharedPrefs", 0).all.values.any { "secret1" in it.toString() })

        app.logout()
        assertEquals(LoginActivity::class.java, app.activity.javaClass)
        app.waitUntil("the finger button") { app.view<View>(R.id.login_finger).isShown }
        assertEquals("", app.view<EditText>(R.id.password).text.toString())

        app.click(R.id.login_finger)
        // A lookup that throws while no prompt shows counts as not yet.
        app.waitUntil("the fingerprint prompt") { runCatching { ShadowBiometricPrompt.getCurrentPrompt() }.getOrNull() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // follow runs on each poll, so the main screen opens once the app starts it.
        app.waitUntil("the main screen") { app.follow().activity is MainActivity }
    }
}

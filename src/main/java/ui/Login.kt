/*
 * Builds the login screen's behaviour on an inflated view: it checks the company domain, then
 * takes email and password, and optionally offers biometric login using saved credentials. Inputs
 * become AuthenticationMsg messages passed to send, and the screen redraws from the state.login
 * and state.persistentLoginData streams it binds to, so all decisions stay in the shared state.
 * The flow is in two stages. First, the typed domain must be verified; only when the verified URL
 * equals the typed URL are the login fields shown. A successful login registers the Firebase
 * token, may ask to turn on fingerprint login, and then opens MainActivity.
 */
package ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import api.ApiError
import api.addHttpAndSuffix
import app.Device
import app.LoginData
import app.S
import app.logToCrashlytics
import app.persistableLoginData
import app.send
import app.state
import app.common.extensions.getMessage
import app_state.AuthenticationMsg
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonParser
import com.bribetra.fingera.R
import extensions.android.activity
import extensions.android.beVisibleIf
import extensions.android.isVisible
import extensions.android.message
import extensions.android.string
import extensions.android.textChanges
import functional.filterNotNull
import functional.latestToPair
import gr.extensions.goneIf
import json.JsonRoot
import json.get
import json.string
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import rx.rx
import rx.whenAttached
import state.State
import units.app_state.NotificationMsg
import units.user.FirebaseToken

// A dotted IPv4 address; such a domain is used without a suffix
private val ipAddressRegex = "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)(\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)){3}".toRegex()

/**
 * Sets up listeners and stream bindings once the view is attached; every stream subscription goes
 * through the bind callback that whenAttached supplies.
 */
@Suppress("UNUSED_VARIABLE", "RemoveRedundantQualifierName")
fun View.login() {
    whenAttached { bind ->
        val biometricManager = BiometricManager.from(context)
        // Shows the version name followed by the version code, for example "v1.2(12)".
        findViewById<TextView>(R.id.version).text = "v${context.packageManager.getPackageInfo(context.packageName, 0).versionName}" +
                "(${context.packageManager.getPackageInfo(context.packageName, 0).versionCode})"
        // BiometricPrompt setup runs only on API 23 and higher; on older devices the fingerprint
        // button is never wired here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Pairs the device uuid with the saved login data; take(1) means the prompt and button
            // are set up from the first pair only.
            bind(latestToPair(state.uuid, S.persistableLoginData.rx).take(1)) { (uuid, loginData) ->
                if (findViewById<EditText>(R.id.password) != null && loginData?.password != null) {
                    if (loginData.useFingerLogin == true) {
                        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                            .setTitle(string(R.string.fingerprint_login_title))
                            .setNegativeButtonText(string(R.string.cancel))
                            .build()
                        val biometricPrompt = BiometricPrompt(activity as FragmentActivity, ContextCompat.getMainExecutor(context),
                            object : BiometricPrompt.AuthenticationCallback() {
                                override fun onAuthenticationSucceeded(authenticationResult: BiometricPrompt.AuthenticationResult) {
                                    super.onAuthenticationSucceeded(authenticationResult)
                                    // The login uses the stored email and password, but the domain
                                    // and suffix come from the current fields, not from the saved
                                    // data.
                                    this@whenAttached.send(AuthenticationMsg.SendLogin(
                                        LoginData(
                                            loginData.email,
                                            loginData.password,
                                            Device(uuid, "${Build.MANUFACTURER} ${Build.PRODUCT}")
                                        ),
                                        this@whenAttached.findViewById<EditText>(R.id.company_domain).string,
                                        this@whenAttached.findViewById<EditText>(R.id.company_domain_suffix).string
                                    ))
                                }
                            }
                        )
                        // The button is shown only when the device reports that biometric
                        // authentication can succeed right now.
                        findViewById<MaterialButton>(R.id.login_finger).beVisibleIf(biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS)
                        findViewById<MaterialButton>(R.id.login_finger).setOnClickListener {
                            biometricPrompt.authenticate(promptInfo)
                        }
                    }
                }
            }
        }
        findViewById<MaterialButton>(R.id.verify).setOnClickListener {
            // Any exception while building or parsing the URL is turned into null, so bad input
            // always takes the error branch below.
            val url = try {
                if (findViewById<EditText>(R.id.company_domain).string.matches(ipAddressRegex)) {
                    "https://${findViewById<EditText>(R.id.company_domain).string}".toHttpUrlOrNull()
                } else {
                    findViewById<EditText>(R.id.company_domain).string
                        .addHttpAndSuffix(findViewById<EditText>(R.id.company_domain_suffix).string)
                        .toHttpUrlOrNull()
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                null
            }
            if (url != null) {
                findViewById<TextInputLayout>(R.id.company_domain_error).error = null
                findViewById<TextInputLayout>(R.id.company_domain_suffix_input).error = null
                // Verification runs only after both field errors have been cleared.
                this.send(AuthenticationMsg.VerifyUrl(url))
            } else {
                findViewById<TextInputLayout>(R.id.company_domain_error).error = string(R.string.wrong_domain)
                // A single space marks the suffix field as in error without repeating the message,
                // and only when the suffix is blank.
                findViewById<TextInputLayout>(R.id.company_domain_suffix_input).error =
                    if (findViewById<EditText>(R.id.company_domain_suffix).string.isBlank()) " " else null
            }
        }
        // Hides the suffix input at start when the saved domain is already an IP address, to match
        // what later edits do.
        findViewById<TextInputLayout>(R.id.company_domain_suffix_input).goneIf(
            findViewById<TextView>(R.id.company_domain).string.matches(ipAddressRegex)
        )
        // skip(1) drops the first emitted value, so only later edits send UrlChanged.
        bind(
            findViewById<TextView>(R.id.company_domain).textChanges()
                .distinctUntilChanged()
                .skip(1)
        ) { typed ->
            this.send(AuthenticationMsg.UrlChanged(
                if (typed.matches(ipAddressRegex)) {
                    "https://$typed/"
                } else {
                    typed.addHttpAndSuffix(findViewById<EditText>(R.id.company_domain_suffix).string)
                }
            ))
            findViewById<TextInputLayout>(R.id.company_domain_suffix_input).goneIf(
                typed.matches(ipAddressRegex)
            )
            if (typed.isNotBlank()) {
                findViewById<TextInputLayout>(R.id.company_domain_error).error = null
            }
        }
        // A suffix edit rebuilds the URL from the current domain text, so UrlChanged always
        // carries both parts.
        bind(
            findViewById<TextView>(R.id.company_domain_suffix).textChanges()
                .distinctUntilChanged()
                .skip(1)
        ) { typed ->
            this.send(AuthenticationMsg.UrlChanged(
                findViewById<TextView>(R.id.company_domain).string.addHttpAndSuffix(typed)
            ))
        }
        findViewById<FrameLayout>(R.id.try_demo).setOnClickListener {
            this.send(AuthenticationMsg.TryDemo)
            findViewById<EditText>(R.id.email).string = "demoUser"
            findViewById<EditText>(R.id.password).string = "demoPassword"
        }
        // The listeners are set again on each uuid emission, so a login always uses the latest
        // uuid.
        bind(state.uuid) { uuid ->
            findViewById<MaterialButton>(R.id.login).setOnClickListener {
                onLogin(uuid)
            }
            findViewById<EditText>(R.id.password).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Returning true consumes only the Done action; other IME actions keep their
                    // default handling.
                    onLogin(uuid)
                    true
                } else false
            }
        }
        bind(findViewById<TextView>(R.id.email).textChanges()) {
            if (findViewById<EditText>(R.id.email).string.isNotBlank()) {
                findViewById<TextInputLayout>(R.id.email_error).error = null
            }
        }
        bind(findViewById<TextView>(R.id.password).textChanges()) {
            if (findViewById<EditText>(R.id.password).string.isNotBlank()) {
                findViewById<TextInputLayout>(R.id.password_error).error = null
            }
        }
        // Saved values fill only blank fields, so a later emission never overwrites what the user
        // has typed.
        bind(state.persistentLoginData) { loginData ->
            if (loginData != null) {
                if (findViewById<EditText>(R.id.email).string.isBlank()) {
                    findViewById<EditText>(R.id.email).string = loginData.email
                }
                if (findViewById<EditText>(R.id.company_domain).string.isBlank()) {
                    findViewById<EditText>(R.id.company_domain).string = loginData.domain
                }
                if (findViewById<EditText>(R.id.company_domain_suffix).string.isBlank()) {
                    findViewById<EditText>(R.id.company_domain_suffix).string = loginData.domainSuffix
                }
            }
        }
        // The first component is the URL as typed and the second is the verification state; the
        // third is used by the next binding.
        bind(state.login.filterNotNull()) { (typedUrl, login) ->
            if (login is State.Failure) {
                // Shows a message only for a verification failure; each ApiError case maps to its
                // own string.
                findViewById<CoordinatorLayout>(R.id.coordinator).message(
                    string(
                        when (login.value) {
                            is ApiError.BadResponse,
                            is ApiError.Parsing -> {
                                R.string.not_valid_domain
                            }
                            is ApiError.ConnectionProblem -> {
                                R.string.not_valid_or_domain
                            }
                            is ApiError.Timeout -> {
                                R.string.server_timeout
                            }
                        }
                    )
                )
            }
            // The login button and the login layout are visible only while the verified URL's
            // string equals the typed URL; any edit after verification hides them again.
            findViewById<FrameLayout>(R.id.verify_progress).beVisibleIf(login is State.Loading)
            findViewById<MaterialButton>(R.id.login)
                .beVisibleIf(
                    typedUrl == (login as? State.Value<HttpUrl>)?.value.toString()
                )
            findViewById<LinearLayout>(R.id.login_layout)
                .beVisibleIf(
                    typedUrl == (login as? State.Value<HttpUrl>)?.value.toString()
                )
            if (typedUrl == (login as? State.Value<HttpUrl>)?.value.toString()) {
                // The scroll is delayed by 100 ms so the newly shown layout can be measured before
                // the view scrolls down to it.
                findViewById<ScrollView>(R.id.scroll)
                    .postDelayed({
                        findViewById<ScrollView>(R.id.scroll)
                            .smoothScrollTo(0, findViewById<ScrollView>(R.id.scroll).height)
                    }, 100)
            }
        }
        // Reacts to the login result, the third component of state.login, and is kept apart from
        // the verification binding above.
        bind(state.login.filterNotNull()) { (_, _, loginResult) ->
            if (loginResult is State.Failure) {
                findViewById<CoordinatorLayout>(R.id.coordinator).message(loginResult.value.getMessage(context))
            } else if (loginResult is State.Value) {
                // Fetches the current Firebase token asynchronously; both the update and the
                // subscribe messages are sent only if the task succeeds.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        this.send(NotificationMsg.UpdateFirebaseToken(FirebaseToken(task.result!!)))
                        this.send(NotificationMsg.Subscribe(FirebaseToken(task.result!!)))
                    }
                }
                // Fingerprint setup is offered only when the API level and biometric hardware
                // allow it; otherwise the app goes straight to MainActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                    // Reads the first saved login data only; if it is null, filterNotNull lets
                    // nothing through and this branch opens no activity.
                    state.persistentLoginData.take(1).filterNotNull().subscribe { (_, _, _, _, useFingerLogin) ->
                        if (useFingerLogin == null)
                            // A null flag means the user has not chosen yet; the dialog runs the
                            // navigation when it is dismissed, whichever button was pressed.
                            setFingerLogin {
                                context.startActivity(Intent(context, MainActivity::class.java))
                                activity.finish()
                            }
                        else {
                            context.startActivity(Intent(context, MainActivity::class.java))
                            activity.finish()
                        }
                    }
                } else {
                    context.startActivity(Intent(context, MainActivity::class.java))
                    activity.finish()
                }
            }
            findViewById<FrameLayout>(R.id.login_progress).beVisibleIf(loginResult is State.Loading)
        }
        // When a domain is already filled, the cursor starts in the password field.
        if (findViewById<EditText>(R.id.password).isVisible && findViewById<EditText>(R.id.company_domain).string.isNotBlank()) {
            findViewById<EditText>(R.id.password).requestFocus()
        }
    }
}

/**
 * Checks both fields on their own, so both errors can show at once; the login message is sent only
 * when email and password are both non-blank.
 */
private fun View.onLogin(uuid: String) {
    if (findViewById<EditText>(R.id.email).string.isBlank()) {
        findViewById<TextInputLayout>(R.id.email_error).error = string(R.string.empty_email)
    }
    if (findViewById<EditText>(R.id.password).string.isBlank()) {
        findViewById<TextInputLayout>(R.id.password_error).error = string(R.string.empty_password)
    }
    if (findViewById<EditText>(R.id.email).string.isNotBlank() && findViewById<EditText>(R.id.password).string.isNotBlank()) {
        this.send(AuthenticationMsg.SendLogin(
            LoginData(
                findViewById<EditText>(R.id.email).string,
                findViewById<EditText>(R.id.password).string,
                Device(uuid, "${Build.MANUFACTURER} ${Build.PRODUCT}")
            ),
            findViewById<EditText>(R.id.company_domain).string,
            findViewById<EditText>(R.id.company_domain_suffix).string
        ))
    }
}

/**
 * Shows a bottom sheet asking whether to turn on fingerprint login. Either button sends the choice
 * and then dismisses the sheet, which runs onDismiss, so the caller's follow-up runs in every
 * case, and also when the sheet is closed another way.
 */
@Suppress("UNUSED_VARIABLE", "RemoveRedundantQualifierName")
fun View.setFingerLogin(onDismiss: (DialogInterface) -> Unit) {
    val dialog = BottomSheetDialog(activity, R.style.Theme_MaterialComponents_Light_BottomSheetDialog)
    dialog.setOnDismissListener(onDismiss)
    val view = (activity as Activity).layoutInflater.inflate(R.layout.fingerprint_dialog, null)
    view.whenAttached {
        findViewById<MaterialButton>(R.id.cancel).setOnClickListener {
            this.send(AuthenticationMsg.SetFingerLogin(false))
            dialog.dismiss()
        }
        findViewById<MaterialButton>(R.id.set).setOnClickListener {
            this.send(AuthenticationMsg.SetFingerLogin(true))
            dialog.dismiss()
        }
    }
    dialog.setContentView(view)
    // Expands the sheet as soon as it is shown, so its full content is visible instead of the
    // collapsed peek height.
    dialog.setOnShowListener {
        BottomSheetBehavior.from<View>(
            (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)!!
        ).state = BottomSheetBehavior.STATE_EXPANDED
    }
    dialog.show()
}

/**
 * Reads the "message" field from the JSON error body; for example {"message":"Bad"} yields "Bad".
 * Invalid JSON or a missing key is logged and replaced with the generic server error that carries
 * the HTTP code.
 */
private fun View.errorMessage(error: ApiError.BadResponse): String =
    try {
        JsonRoot(JsonParser().parse(error.body)).get("message").string
    } catch (throwable: Throwable) {
        (toString() + throwable.toString()).logToCrashlytics()
        string(R.string.server_error, error.code)
    }

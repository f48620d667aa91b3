/*
 * Builds an about screen from an already inflated view: it fills fixed info rows, keeps the server
 * version and domain rows in step with bound state, and opens other apps for web, provider, phone,
 * email and store links. All setup runs inside whenAttached, so bindings start once the view is
 * attached. A language dialog stores the chosen language and then ends the screen. On API 23 and
 * above, a fingerprint card turns biometric login on or off. Turning it on goes through
 * fingerprintDialog, which sends a password check and enables finger login and stores the password
 * only after a successful result.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.biometric.BiometricManager
import androidx.cardview.widget.CardView
import app.AppLanguage
import app.S
import app.common.extensions.getMessage
import app.getLanguage
import app.languageDrawable
import app.login
import app.passwordCheck
import app.persistableSettings
import app.send
import app.setLanguage
import app.state
import app_state.AuthenticationMsg
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.bribetra.fingera.R
import extensions.android.activity
import extensions.android.alert
import extensions.android.beVisibleIf
import extensions.android.color
import extensions.android.content
import extensions.android.finish
import extensions.android.inflate
import extensions.android.resultOK
import extensions.android.textChanges
import gr.extensions.activity as grActivity
import gr.extensions.string
import kotlinx.android.synthetic.main.about_language_selection.view.*
import kotlinx.android.synthetic.main.fingerprint_password_dialog.view.*
import rx.rx
import rx.whenAttached
import state.NetworkData
import user.SettingsMsg

/**
 * RefreshSettings is sent as soon as the view attaches, before any binding is set up. The
 * toolbar's navigation button finishes the hosting activity.
 */
internal fun View.about() = whenAttached { bind ->
    send(SettingsMsg.RefreshSettings())
    findViewById<Toolbar>(R.id.about_toolbar).setNavigationOnClickListener { activity.finish() }

    // Each info row is an included layout with its own title and value TextViews, so the ids are
    // looked up inside the row and not on the whole screen. The version value is a fixed literal.
    findViewById<View>(R.id.version).apply {
        findViewById<TextView>(R.id.title).setText(string(R.string.about_version))
        findViewById<TextView>(R.id.value).setText("3.4.2")
    }

    findViewById<View>(R.id.server_version).apply {
        findViewById<TextView>(R.id.title).setText(string(R.string.about_version))
    }

    // bind runs this block with each settings value it delivers. A null settings object or a
    // missing version leaves the value empty, because setText(null) shows no text.
    bind(S.persistableSettings.rx) {
        findViewById<View>(R.id.server_version).findViewById<TextView>(R.id.value)
            .setText(it?.fingeraVersion?.value)
    }

    findViewById<View>(R.id.domain).apply {
        findViewById<TextView>(R.id.title).setText(string(R.string.about_domain))
    }

    // The domain row follows the same pattern: the value is the login url, or empty when the login
    // or its url is null.
    bind(S.login.rx) {
        findViewById<View>(R.id.domain).findViewById<TextView>(R.id.value).setText(it?.url)
    }

    // Tappable rows tint their value with the primary color and open another app through
    // startIfAvailable. A device with no matching handler only logs the error and does not crash.
    findViewById<View>(R.id.web).apply {
        findViewById<TextView>(R.id.title).setText(string(R.string.about_web))
        findViewById<TextView>(R.id.value).setText(string(R.string.about_web_name))
        findViewById<TextView>(R.id.value).setTextColor(color(R.color.colorPrimary))
        setOnClickListener {
            startIfAvailable(
                activity,
                Intent(Intent.ACTION_VIEW).setData(Uri.parse(string(R.string.about_web_address)))
            )
        }
    }

    findViewById<View>(R.id.provider).apply {
        findViewById<TextView>(R.id.title).setText(string(R.string.about_provider))
        findViewById<TextView>(R.id.value).setText(string(R.string.about_provider_name))
        findViewById<TextView>(R.id.value).setTextColor(color(R.color.colorPrimary))
        setOnClickListener {
            startIfAvailable(
                activity,
                Intent(Intent.ACTION_VIEW).setData(Uri.parse(string(R.string.about_provider_address)))
            )
        }
    }

    // ACTION_DIAL opens the dialer with "tel:" followed by the about_phone_number string already
    // filled in. It does not place the call.
    findViewById<View>(R.id.phone).apply {
        findViewById<TextView>(R.id.title).setText(string(R.string.about_phone))
        findViewById<TextView>(R.id.value).setText(string(R.string.about_phone_number))
        findViewById<TextView>(R.id.value).setTextColor(color(R.color.colorPrimary))
        setOnClickListener {
            startIfAvailable(
                activity,
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:${string(R.string.about_phone_number)}")
                )
            )
        }
    }

    // Uri.fromParts builds a mailto URI from the support address, and ACTION_SENDTO limits the
    // handlers to apps that accept that scheme.
    findViewById<View>(R.id.email).apply {
        findViewById<TextView>(R.id.title).setText(string(R.string.about_email))
        findViewById<TextView>(R.id.value).setText(string(R.string.about_email_support))
        findViewById<TextView>(R.id.value).setTextColor(color(R.color.colorPrimary))
        setOnClickListener {
            startIfAvailable(
                activity,
                Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", string(R.string.about_email_support), null)
                )
            )
        }
    }

    // The store intent comes from googlePlay, which builds it from this app's own package name.
    findViewById<View>(R.id.rate_app).apply {
        setOnClickListener { startIfAvailable(activity, googlePlay(activity)) }
        findViewById<TextView>(R.id.title).setText(string(R.string.about_rate_app))
    }

    findViewById<ImageView>(R.id.language_icon).setImageDrawable(
        context.languageDrawable()
    )

    // A fresh selection view is inflated on each tap and shown through alert.
    findViewById<CardView>(R.id.language).setOnClickListener {
        val view = inflate(R.layout.about_language_selection)

        // The radios are set and the row clicks wired when the view attaches, that is, once the
        // alert shows it. The listener removes itself on detach, so it runs for a single showing
        // of this view.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Checks the radio that matches the language currently stored for this context.
                when (view.context.getLanguage()) {
                    AppLanguage.sk -> view.sk_radio.isChecked = true
                    AppLanguage.cs -> view.cz_radio.isChecked = true
                    AppLanguage.en -> view.en_radio.isChecked = true
                }

                // view.setLanguage resolves to the private View extension below, which stores the
                // language and then finishes the screen.
                view.sk_layout.setOnClickListener { view.setLanguage(AppLanguage.sk) }
                view.cz_layout.setOnClickListener { view.setLanguage(AppLanguage.cs) }
                view.en_layout.setOnClickListener { view.setLanguage(AppLanguage.en) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
            }
        })

        alert(view)
    }

    // BiometricManager is only used on API 23 and above. On older devices this code never sets the
    // fingerprint card's visibility or its click listener.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val biometricManager = BiometricManager.from(context)
        // Runs for each persistent login value. A null value changes nothing, so the card stays as
        // it was.
        bind(state.persistentLoginData) { callback ->
            callback?.let { data ->
                // Shown when biometrics work or could be made to work on this device
                findViewById<CardView>(R.id.fingerprint_login).beVisibleIf(
                    biometricManager.canAuthenticate() in setOf(
                        BiometricManager.BIOMETRIC_SUCCESS,
                        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED,
                        BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
                    )
                )

                // The click handler uses the flag captured from this emission. Only true counts as
                // on, so null and false both show the switch off and lead to the enable path.
                val useFingerLogin = data.useFingerLogin
                findViewById<Switch>(R.id.fingerprint_switch).isChecked = useFingerLogin == true
                findViewById<CardView>(R.id.fingerprint_login).setOnClickListener {
                    // Turning it off needs no check: the message is sent and the switch is cleared
                    // at once.
                    if (useFingerLogin == true) {
                        send(AuthenticationMsg.SetFingerLogin(false))
                        findViewById<Switch>(R.id.fingerprint_switch).isChecked = false
                    } else {
                        // The capability is read again at tap time. A result outside the three
                        // handled codes, such as no hardware, makes the tap do nothing.
                        when (biometricManager.canAuthenticate()) {
                            BiometricManager.BIOMETRIC_SUCCESS -> {
                                // Enabling waits for the password check inside fingerprintDialog,
                                // and the switch is left unchanged here.
                                fingerprintDialog()
                            }
                            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                                alert(
                                    messageId = R.string.fingerprint_login_unavailable,
                                    titleId = R.string.fingerprint_login_unavailable_title,
                                    positiveTextId = R.string.ok
                                )
                            }
                            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                                alert(
                                    messageId = R.string.fingerprint_login_not_enrolled,
                                    titleId = R.string.fingerprint_login_not_enrolled_title,
                                    positiveTextId = R.string.ok
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a bottom sheet that asks for the password. Its bindings start when the inflated view is
 * attached, which happens after show() below has set it as the dialog's content. When the check
 * succeeds, it enables finger login, stores the typed password and dismisses itself. A failure
 * only shows a Snackbar, and the sheet stays open for another try.
 */
fun View.fingerprintDialog() {
    val builder = BottomSheetDialog(activity, R.style.DialogStyleResized)
    // The view is inflated with a null parent because setContentView below supplies its container.
    val dialogView = activity.layoutInflater.inflate(R.layout.fingerprint_password_dialog, null)

    dialogView.whenAttached { bind ->
        // Consumes clicks while the progress overlay is shown
        progressbar.setOnClickListener { }
        cancel.setOnClickListener { builder.dismiss() }
        set.setOnClickListener { sendIfNotEmpty() }

        // The keyboard's Done action takes the same path as the set button. Returning true
        // consumes Done, and every other action falls through to default handling.
        check_password.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendIfNotEmpty()
                true
            } else {
                false
            }
        }

        // The error is cleared only once the text is non-blank, so typing only spaces keeps it.
        bind(check_password.textChanges()) {
            if (check_password.string.isNotBlank()) {
                check_password_error.error = null
            }
        }

        // The progress overlay is visible only while the check is Loading.
        bind(S.passwordCheck.rx) {
            progressbar.beVisibleIf(it == NetworkData.Loading)

            // A Failure shows its message in a long Snackbar and leaves the dialog open for
            // another try. Any other state does nothing beyond the overlay update.
            when (it) {
                is NetworkData.Failure -> Snackbar.make(this, it.value.getMessage(context), Snackbar.LENGTH_LONG).show()
                is NetworkData.Value -> {
                    // On success, finger login is enabled first. The password is then read again
                    // from the field and stored, and the sheet closes.
                    send(AuthenticationMsg.SetFingerLogin(true))
                    send(AuthenticationMsg.SetFingerPassword(check_password.string))
                    builder.dismiss()
                }
                else -> Unit
            }
        }
    }

    builder.apply {
        setContentView(dialogView)
        // Once shown, the sheet is forced fully expanded, so the whole form is visible and not cut
        // to a collapsed peek height. The !! throws if the dialog has no design_bottom_sheet view.
        setOnShowListener {
            val d = it as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
        }
        show()
    }
}

/**
 * Blank input sets an error on check_password_error and sends nothing. Otherwise the field content
 * goes out as a CheckPassword message, and the dialog reads the outcome from its passwordCheck
 * binding.
 */
private fun View.sendIfNotEmpty() {
    if (check_password.content.isNotBlank()) {
        send(AuthenticationMsg.CheckPassword(check_password.content))
    } else {
        check_password_error.error = string(R.string.empty_password)
    }
}

/**
 * The language is stored before resultOK and finish run, so the screen closes with the new
 * language already set.
 */
private fun View.setLanguage(lang: AppLanguage) {
    context.setLanguage(lang)
    resultOK()
    finish()
}

/**
 * Returns Unit when the activity started, and null when startActivity threw, for example with
 * ActivityNotFoundException when no app handles the intent. In that case the stack trace is
 * printed.
 */
fun startIfAvailable(context: Context, intent: Intent): Unit? = runCatching { context.startActivity(intent) }
    .apply { exceptionOrNull()?.printStackTrace() }
    .getOrNull()

fun googlePlay(context: Context): Intent = Intent(
    Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")
).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }

/**
 * Starts AboutActivity for a result with request code 582, so the calling activity receives
 * whatever result the screen sets when it finishes, for example after a language change.
 */
fun View.startAbout() = grActivity.startActivityForResult(
    Intent(context, AboutActivity::class.java),
    582
)

/*
 * Provides a screen for editing a user's rights. startRightSelection sends the current UserRights
 * as gson JSON, plus a GPS flag, to RightSelectionActivity, and rightSelection reads them back
 * into switches and into a map keyed by UserRightsExtended. Once the account in shared state
 * loads, switch listeners keep that map in step and enforce dependencies: web overview gates every
 * other right, and mobile access gates GPS. They also revert toggles of rights the loaded account
 * lacks. Save checks the email and password where needed, then returns a SelectedRights JSON built
 * by getSelectedRights as the activity result.
 */
package app.ui.users

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import api.gson
import app.core.user.Credentials
import app.core.user.UserAccount
import app.core.user.UserAccountMsg
import app.core.user.UserRights
import app.send
import app.state
import com.google.android.material.snackbar.Snackbar
import com.bribetra.fingera.R
import common.extensions.isEmail
import extensions.android.beVisibleIf
import extensions.android.color
import extensions.android.content
import extensions.android.finish
import extensions.android.intentBool
import extensions.android.resultOK
import extensions.android.toast
import gr.extensions.activity
import gr.extensions.string
import kotlinx.android.synthetic.main.rights_selection.view.*
import rx.whenAttached
import state.NetworkData

/**
 * Intent extra key for the GPS flag, written by startRightSelection and read by rightSelection;
 * both sides must use this same constant.
 */
const val actualCollectGpsIntentTag = "com.bribetra.fingera.app.ui.users.right_selection.actualCollectGps"
/**
 * The save check uses a strict greater-than against this value, so a password needs at least six
 * characters: "12345" fails, "123456" passes.
 */
const val minPasswordLength = 5

/**
 * Starts the screen for a result with rightsSelectionRequestCode, so the caller must match that
 * code when the result comes back. The rights extra is keyed by the UserRights class name.
 */
fun View.startRightSelection(actualUserRights: UserRights, actualCollectGps: Boolean) = activity.startActivityForResult(
        Intent(context, RightSelectionActivity::class.java).apply {
            putExtra(UserRights::class.java.name,
                    gson.toJson(actualUserRights, UserRights::class.java)
            )
            putExtra(actualCollectGpsIntentTag, actualCollectGps)
        },
        rightsSelectionRequestCode
)

/**
 * Sets up the screen on the activity's content view. All setup runs inside whenAttached, and its
 * bind callback subscribes to state.userAccount.
 */
fun View.rightSelection() {
    whenAttached { bind ->
        val actualUserRights = gson.fromJson(activity.intent.getStringExtra(UserRights::class.java.name), UserRights::class.java)
        // Falls back to false when the launching intent carries no GPS flag.
        val actualCollectGps = intentBool(actualCollectGpsIntentTag, false)
        // The single record of the chosen rights that save reads through getSelectedRights; every
        // listener below writes to it alongside its switch.
        val rightSwitches = mutableMapOf<UserRightsExtended, Boolean>()
        val allowOwnWebOverview = actualUserRights.allowOwnWebOverview
        rights_selection_web_overview.isChecked = allowOwnWebOverview
        rightSwitches[UserRightsExtended.webOverview] = allowOwnWebOverview
        val allowOwnWebTerminalAttendance = actualUserRights.allowOwnWebTerminalAttendance
        rights_selection_own_web_terminal_attendance.isChecked = allowOwnWebTerminalAttendance
        rightSwitches[UserRightsExtended.ownWebTerminalAttendance] = allowOwnWebTerminalAttendance
        val allowApprovalAccess = actualUserRights.allowApprovalAccess
        rights_selection_approval_access.isChecked = allowApprovalAccess
        rightSwitches[UserRightsExtended.approvalAccess] = allowApprovalAccess
        val allowMobileAccess = actualUserRights.allowMobileAccess
        rights_selection_enable_mobile_access.isChecked = allowMobileAccess
        rightSwitches[UserRightsExtended.mobileAccess] = allowMobileAccess
        // GPS collection is not part of UserRights, so its initial value comes from the separate
        // intent extra.
        rights_selection_gps.isChecked = actualCollectGps
        rightSwitches[UserRightsExtended.collectGps] = actualCollectGps

        // Every dependent row is hidden while web overview is off, and the GPS row also needs
        // mobile access. This runs once at setup and again after each web overview toggle.
        fun setBaseViewsVisibility() {
            right_selection_own_web_terminal_attendance_parent.beVisibleIf(rights_selection_web_overview.isChecked)
            right_selection_approval_access_parent.beVisibleIf(rights_selection_web_overview.isChecked)
            right_selection_mobile_access_parent.beVisibleIf(rights_selection_web_overview.isChecked)
            right_selection_gps_parent.beVisibleIf(rights_selection_web_overview.isChecked && rights_selection_enable_mobile_access.isChecked)
            right_selection_email_parent.beVisibleIf(rights_selection_web_overview.isChecked)
            right_selection_password_parent.beVisibleIf(rights_selection_web_overview.isChecked)
        }
        setBaseViewsVisibility()

        // Listeners are attached only when the account is a Value, because the permission checks
        // need its rights. Each later Value registers them again and replaces the earlier ones.
        bind(state.userAccount) { userAccountState ->
            if (userAccountState is NetworkData.Value<UserAccount>) {
                val actualAccountRights = userAccountState.value.rights
                // Tapping the whole row clicks the switch, so the row and the switch go through
                // the same listener.
                right_selection_own_web_overview_parent.setOnClickListener { rights_selection_web_overview.performClick() }
                rights_selection_web_overview.setOnCheckedChangeListener { _, isChecked ->
                    rightSwitches[UserRightsExtended.webOverview] = isChecked
                    // Turning web overview off clears each dependent right in both the map and the
                    // switches. Those setters fire the dependent listeners, and their checks
                    // accept the change because web overview is now unchecked.
                    if (!isChecked) {
                        rightSwitches[UserRightsExtended.ownWebTerminalAttendance] = false
                        rights_selection_own_web_terminal_attendance.isChecked = false
                        rightSwitches[UserRightsExtended.approvalAccess] = false
                        rights_selection_approval_access.isChecked = false
                        rightSwitches[UserRightsExtended.mobileAccess] = false
                        rights_selection_enable_mobile_access.isChecked = false
                        rightSwitches[UserRightsExtended.collectGps] = false
                        rights_selection_gps.isChecked = false
                    }
                    setBaseViewsVisibility()
                }
                right_selection_own_web_terminal_attendance_parent.setOnClickListener { rights_selection_own_web_terminal_attendance.performClick() }
                // A toggle is accepted only if the account holds own_web_terminal_attendance or
                // web overview is off. Otherwise the switch is flipped back, a toast explains why,
                // and the map keeps its previous value.
                rights_selection_own_web_terminal_attendance.setOnCheckedChangeListener { _, isChecked ->
                    if (actualAccountRights.contains(app.core.user.Right.own_web_terminal_attendance) || !rights_selection_web_overview.isChecked)
                        rightSwitches[UserRightsExtended.ownWebTerminalAttendance] = isChecked
                    else {
                        rights_selection_own_web_terminal_attendance.isChecked = !isChecked
                        toast(R.string.user_profile_not_allowed_action)
                    }
                }
                right_selection_approval_access_parent.setOnClickListener { rights_selection_approval_access.performClick() }
                // Same rule as above, checked against approval_access.
                rights_selection_approval_access.setOnCheckedChangeListener { _, isChecked ->
                    if (actualAccountRights.contains(app.core.user.Right.approval_access) || !rights_selection_web_overview.isChecked)
                        rightSwitches[UserRightsExtended.approvalAccess] = isChecked
                    else {
                        rights_selection_approval_access.isChecked = !isChecked
                        toast(R.string.user_profile_not_allowed_action)
                    }
                }
                right_selection_mobile_access_parent.setOnClickListener { rights_selection_enable_mobile_access.performClick() }
                // Turning mobile access off also clears GPS. The GPS row's visibility follows this
                // switch directly instead of going through setBaseViewsVisibility.
                rights_selection_enable_mobile_access.setOnCheckedChangeListener { _, isChecked ->
                    rightSwitches[UserRightsExtended.mobileAccess] = isChecked
                    if (!isChecked) {
                        rightSwitches[UserRightsExtended.collectGps] = false
                        rights_selection_gps.isChecked = false
                    }
                    right_selection_gps_parent.beVisibleIf(isChecked)
                }
                right_selection_gps_parent.setOnClickListener { rights_selection_gps.performClick() }
                rights_selection_gps.setOnCheckedChangeListener { _, isChecked ->
                    rightSwitches[UserRightsExtended.collectGps] = isChecked
                }
            } else if (userAccountState is NetworkData.Failure) {
                // The retry action sends GetUserAccount to reload the account. It is added only
                // when the retry string resolves to non-null; otherwise the snackbar only shows
                // the message.
                string(R.string.failed_to_load).let {
                    val retry = string(R.string.retry)
                    Snackbar.make(this@whenAttached, it, Snackbar.LENGTH_LONG).apply {
                        if (retry != null) {
                            setAction(retry) {
                                this@whenAttached.send(UserAccountMsg.GetUserAccount)
                            }
                            setActionTextColor(this@whenAttached.color(R.color.colorPrimary))
                        }
                    }.show()
                }
            }
        }
        right_selection_toolbar.setNavigationOnClickListener { finish() }
        // Clears the email error on any edit, so a message left by a failed save disappears as the
        // user types.
        right_selection_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                text.toString().let {
                    right_selection_email_parent.error = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Same error clearing for the password field.
        right_selection_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                text.toString().let {
                    right_selection_password_parent.error = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Save chooses one of three paths: keep existing credentials, require new valid
        // credentials when web overview is checked, or return the rights without credentials.
        rights_selection_save.setOnClickListener {
            val emailNotEmpty = right_selection_email.content.isNotEmpty()
            val passwordNotEmpty = right_selection_password.content.isNotEmpty()
            val emailNotEmptyAndPasswordEmpty = emailNotEmpty && !passwordNotEmpty
            val userEmailIsValid = right_selection_email.content.isEmail
            // Example: "abcdef" has length 6, 6 > 5, so it passes; "abcde" does not.
            val passwordIsLongEnough = right_selection_password.content.length > minPasswordLength
            val emailIsEmptyAndPasswordNotEmpty = !emailNotEmpty && passwordNotEmpty
            val passwordIsEmpty = !passwordNotEmpty
            val emailIsEmpty = !emailNotEmpty

            // Web overview already allowed and no new credentials entered: keep the existing ones
            if (actualUserRights.allowOwnWebOverview && emailIsEmpty && passwordIsEmpty) {
                activity.resultOK {
                    // Passing null credentials leaves the account's existing login unchanged in
                    // the result.
                    getSelectedRights(rightSwitches, null)?.let {
                        putExtra(SelectedRights::class.java.name, gson.toJson(it, SelectedRights::class.java))
                    }
                }
                finish()
            } else {
                // With web overview checked and no existing web access, both an email and a
                // password are required.
                if (rights_selection_web_overview.isChecked) {
                    if (emailNotEmpty and passwordNotEmpty) {
                        // The result is returned only when both checks pass. For example, a valid
                        // email with "secret" (six characters) finishes the screen, but the same
                        // email with "pass" does not.
                        if (userEmailIsValid and passwordIsLongEnough) {
                            activity.resultOK {
                                getSelectedRights(rightSwitches, Credentials(right_selection_email.content, right_selection_password.content))?.let {
                                    putExtra(SelectedRights::class.java.name, gson.toJson(it, SelectedRights::class.java))
                                }
                            }
                            finish()
                        }
                    }
                    // These checks run whether or not the branch above finished the screen. On the
                    // success path every condition is false, so no error is shown. An empty email
                    // with a password set marks the email field.
                    if (emailIsEmptyAndPasswordNotEmpty or !userEmailIsValid) {
                        right_selection_email_parent.error = string(R.string.right_selection_enter_valid_email)
                    }
                    // A filled email with an empty password, or a password of five characters or
                    // fewer, marks the password field.
                    if (emailNotEmptyAndPasswordEmpty or !passwordIsLongEnough) {
                        right_selection_password_parent.error = string(R.string.right_selection_enter_valid_password)
                    }
                } else {
                    // Web overview is off here, and its listener has already cleared the dependent
                    // rights in the map, so only the stored switch values go back with null
                    // credentials.
                    activity.resultOK {
                        getSelectedRights(rightSwitches, null)?.let {
                            putExtra(SelectedRights::class.java.name, gson.toJson(it, SelectedRights::class.java))
                        }
                    }
                    finish()
                }
            }
        }
    }
}

/**
 * Builds the result from the map, treating any missing key as false. rightSelection seeds all five
 * keys at setup, so the defaults only matter for maps built elsewhere.
 */
internal fun getSelectedRights(rightSwitches: MutableMap<UserRightsExtended, Boolean>, credentials: Credentials?): SelectedRights {
    return SelectedRights(
            webOverview = rightSwitches[UserRightsExtended.webOverview] ?: false,
            ownWebTerminalAttendance = rightSwitches[UserRightsExtended.ownWebTerminalAttendance] ?: false,
            approvalAccess = rightSwitches[UserRightsExtended.approvalAccess] ?: false,
            mobileAccess = rightSwitches[UserRightsExtended.mobileAccess] ?: false,
            collectGps = rightSwitches[UserRightsExtended.collectGps] ?: false,
            credentials = credentials
    )
}

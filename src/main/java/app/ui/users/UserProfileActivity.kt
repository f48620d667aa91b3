/*
 * Hosts the screen for editing a user profile and keeps the profile, optional credentials and an
 * avatar photo URI in three BehaviorSubjects. The layout gets those subjects when it is built.
 * Results from the screens this one launches arrive in onActivityResult, are parsed from JSON
 * extras with gson and are applied to the profile as modified copies, with a few labels set
 * directly. The profile and credentials are saved as JSON in the instance state, and on each
 * resume any held avatar URI is applied to the profile again.
 */
package app.ui.users

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import api.gson
import app.BaseActivity
import app.core.user.Credentials
import app.core.user.Group
import app.core.user.UserProfile
import app.core.user.UserRights
import app.core.user.UserSimplified
import com.bribetra.android.dot.fragment.RecognitionAndAvatar
import com.bribetra.fingera.R
import functional.minus
import gr.extensions.contentView
import extensions.android.toast
import rx.subjects.BehaviorSubject
import rx.update
import rx.value

class UserProfileActivity : BaseActivity() {

    /**
     * Created with no initial value, so it holds no profile until one is emitted.
     */
    private val userProfile = BehaviorSubject.create<UserProfile>()
    /**
     * Starts out holding null, so readers see no credentials rather than no value at all.
     */
    private val credentials = BehaviorSubject.create<Credentials>(null as Credentials?)
    /**
     * Keeps the last picked or captured avatar URI so that onResume and the result code 5 branch
     * can apply it to the profile; null means none.
     */
    private val avatarPhoto = BehaviorSubject.create<Uri>(null as Uri?)



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout gets the three subjects and the saved state together, so the views work on
        // the same streams this activity updates.
        contentView(
            R.layout.user_profile,
            View::userProfile - userProfile - credentials - avatarPhoto - savedInstanceState
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result that has no Intent is ignored completely, so the cancel branch for code 5 runs
        // only when data is present.
        if (data != null) {
            when (requestCode) {
                superiorSelectionRequestCode -> {  // Superior (supervisor)
                    val selectedSuperior: UserSimplified? = if (data.hasExtra(UserSimplified::class.java.name)) {
                        gson.fromJson(
                            data.getStringExtra(UserSimplified::class.java.name),
                            UserSimplified::class.java
                        )
                    } else {
                        null
                    }
                    // A superior with firstName "A" and lastName "B" gives "A B"; with no extra
                    // the name is "", so the label keeps its text.
                    val superiorName: String = selectedSuperior?.let { "${it.firstName} ${it.lastName}" } ?: ""

                    if (superiorName.isNotEmpty()) {
                        val supervisorSelection: TextView = findViewById(R.id.user_profile_supervisor_selection)
                        supervisorSelection.text = superiorName
                    }

                    // Runs even when no superior was returned, which sets the profile's superior
                    // to null.
                    userProfile.update { it.copy(superior = selectedSuperior) }
                }
                groupSelectionRequestCode -> {  // Work group
                    val selectedGroup = gson.fromJson(
                        data.getStringExtra(Group::class.java.name),
                        Group::class.java
                    )

                    if (selectedGroup.name.isNotEmpty()) {
                        val workgroup: TextView = findViewById(R.id.user_profile_workgroup)
                        workgroup.text = selectedGroup.name
                    }

                    userProfile.update { it.copy(group = selectedGroup) }
                }
                rightsSelectionRequestCode -> {  // Rights screen
                    val selectedRights = gson.fromJson(
                        data.getStringExtra(SelectedRights::class.java.name),
                        SelectedRights::class.java
                    )

                    // The four rights flags go into UserRights in this constructor order, and
                    // collectGps is stored separately on the profile.
                    userProfile.update {
                        it.copy(
                            userRights = UserRights(
                                selectedRights.webOverview,
                                selectedRights.mobileAccess,
                                selectedRights.approvalAccess,
                                selectedRights.ownWebTerminalAttendance
                            ),
                            collectGps = selectedRights.collectGps
                        )
                    }
                    // Credentials are pushed only when the rights screen returned some, so
                    // otherwise the earlier value stays.
                    selectedRights.credentials?.let(credentials::onNext)
                }
                faceCaptureRequestCode -> {  // Face recognition and avatar
                    userProfile.update {
                        val resultData = gson.fromJson(
                            data.getStringExtra(RecognitionAndAvatar::class.java.name),
                            RecognitionAndAvatar::class.java
                        )

                        it.copy(
                            faceCaptureUri = resultData.recognitionUri,
                            avatarUri = resultData.avatarUri
                        )
                    }
                }
                // A URI in the result counts as a picked photo; with none, the URI already held in
                // avatarPhoto is used as the captured one.
                5 -> { // Picked or captured avatar photo
                    if (resultCode == Activity.RESULT_OK) {
                        avatarPhoto.value {  avatarPhotoUri ->
                            if (data.data != null) {
                                data.data?.let { selectedPhotoUri ->
                                    userProfile.update { it.copy(avatarUri = selectedPhotoUri) }
                                }
                            } else {
                                avatarPhotoUri?.let { capturedPhotoUri ->
                                    userProfile.update { it.copy(avatarUri = capturedPhotoUri) }
                                }
                            }
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // Cancelling clears the avatar both in avatarPhoto and in the profile.
                        avatarPhoto.onNext(null)
                        userProfile.update { it.copy(avatarUri = null) }
                    }
                }
                6 -> { // Avatar picked from content
                    data.data?.let { selectedAvatarUri ->
                        avatarPhoto.onNext(selectedAvatarUri)
                        userProfile.update { it.copy(avatarUri = selectedAvatarUri) }
                    }
                }
                else -> {
                    // Any request code not handled above only shows a toast, and no state changes.
                    baseContext.toast(R.string.user_profile_not_known_operation)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The two photo fields are cleared on the copy before it is serialised, so they are not
        // written into the bundle.
        userProfile.value?.copy(avatarPhoto = null, recognitionPhotos = null)?.let {
            outState.putString(
                UserProfile::class.java.name,
                gson.toJson(it, UserProfile::class.java)
            )
        }
        credentials.value?.let {
            outState.putString(Credentials::class.java.name, gson.toJson(it, Credentials::class.java))
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // When avatarPhoto holds null, the profile is left as it is.
        avatarPhoto.value {  avatarPhotoUri ->
            avatarPhotoUri?.let { capturedPhotoUri ->
                userProfile.update { it.copy(avatarUri = capturedPhotoUri) }
            }
        }
    }
}

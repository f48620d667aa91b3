/*
 * Drives a user profile screen by wiring Android views to Rx subjects and to the app-wide `state`
 * streams and `send` messages. It has two launch modes, chosen from the intent extras. With a user
 * id and admin account, the profile is fetched from the server. With a ready `UserProfile`, the
 * profile is shown as given and the current account is fetched. The `userProfile` BehaviorSubject
 * drives all rendering; `restoreState` seeds it from a saved bundle before any binding. Photo
 * helpers create timestamped files in the app's DCIM folder, start camera or gallery activities
 * for a result, and all edit actions pass through `ifUpdateAllowed`.
 */
package app.ui.users

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import api.gson
import app.UserId
import app.common.extensions.getMessage
import app.core.user.Credentials
import app.core.user.Right
import app.core.user.UserAccount
import app.core.user.UserAccountMsg
import app.core.user.UserOnboardingMsg
import app.core.user.UserProfile
import app.core.user.UserProfileMsg
import app.send
import app.state
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.bribetra.android.dot.face.DotFace
import com.bribetra.android.dot.fragment.startFaceCapture
import com.bribetra.fingera.R
import com.tbruyelle.rxpermissions.RxPermissions
import extensions.android.activity
import extensions.android.beGoneIf
import extensions.android.beInvisibleIf
import extensions.android.beVisibleIf
import extensions.android.message
import extensions.android.scale
import extensions.android.string
import functional.latestToPair
import gr.extensions.activity as hostActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import kotlin.math.pow
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.update
import rx.whenAttached
import state.NetworkData
import state.NetworkData.Failure
import state.NetworkData.Loading
import state.NetworkData.Value
import ui.users.initDot
import ui.users.startUserOverviewClearTop
import user.DotSettings
import user.FaceCaptureMode

/**
 * Request codes passed to startActivityForResult so results can be told apart; the two avatar
 * codes are private and used only by the camera and gallery launches below.
 */
const val superiorSelectionRequestCode = 1
const val groupSelectionRequestCode = 2
const val rightsSelectionRequestCode = 3
const val faceCaptureRequestCode = 4
private const val avatarPhotoRequestCode = 5
private const val avatarGalleryRequestCode = 6

/**
 * Each argument is JSON-encoded with gson under its class name as the extra key, which
 * `userProfile` decodes with the same keys; having both UserId and UserAccount extras selects the
 * server-fetch branch there.
 */
fun View.startUserProfile(userId: UserId, adminAccount: UserAccount, dotSettings: DotSettings) {
	context.apply {
		Intent(context, UserProfileActivity::class.java).also { intent ->
			intent.putExtra(UserId::class.java.name, gson.toJson(userId, UserId::class.java))
			intent.putExtra(
				UserAccount::class.java.name,
				gson.toJson(adminAccount, UserAccount::class.java)
			)
			intent.putExtra(
				DotSettings::class.java.name,
				gson.toJson(dotSettings, DotSettings::class.java)
			)
			startActivity(intent)
		}
	}
}

/**
 * Puts no UserId or UserAccount extra, so `userProfile` takes its second branch and renders this
 * profile directly while fetching the current account.
 */
fun View.startUserProfile(userProfile: UserProfile, dotSettings: DotSettings) {
	context.apply {
		Intent(context, UserProfileActivity::class.java).also { intent ->
			intent.putExtra(UserProfile::class.java.name, gson.toJson(userProfile, UserProfile::class.java))
			intent.putExtra(DotSettings::class.java.name, gson.toJson(dotSettings, DotSettings::class.java))
			intent.putExtra(
				Boolean::class.javaObjectType.name,
				gson.toJson(true, Boolean::class.javaObjectType)
			)
			startActivity(intent)
		}
	}
}

/**
 * Everything runs inside `whenAttached`, and each `bind` renders a stream; `initialized` is true
 * when the screen is recreated from saved state, which suppresses auto face capture and reseeding
 * of the profile.
 */
internal fun View.userProfile(
	userProfile: BehaviorSubject<UserProfile>,
	credentials: BehaviorSubject<Credentials>,
	avatarPhoto: BehaviorSubject<Uri>,
	savedInstanceState: Bundle?
) = whenAttached { bind ->
	val initialized = savedInstanceState != null
	val userId = if (hostActivity.intent.hasExtra(UserId::class.java.name)) gson.fromJson(
		hostActivity.intent.getStringExtra(UserId::class.java.name),
		UserId::class.java
	) else null
	val adminAccount = if (hostActivity.intent.hasExtra(UserAccount::class.java.name)) gson.fromJson(
		hostActivity.intent.getStringExtra(UserAccount::class.java.name),
		UserAccount::class.java
	) else null
	// Read without a hasExtra check, since both launch functions always put DotSettings.
	val dotSettings =
		gson.fromJson(hostActivity.intent.getStringExtra(DotSettings::class.java.name), DotSettings::class.java)
	val userFromServer = if (hostActivity.intent.hasExtra(UserProfile::class.java.name)) gson.fromJson(
		hostActivity.intent.getStringExtra(UserProfile::class.java.name),
		UserProfile::class.java
	) else null

	// Runs before the binds so a restored profile can reach the subject; the hasValue guard below
	// then keeps a later server value from replacing it.
	restoreState(savedInstanceState, userId, userProfile, credentials)

	findViewById<Toolbar>(R.id.user_profile_toolbar).setNavigationOnClickListener {
		activity.finish()
	}

	// Shrinks the profile image while the data scrolls, down to half size
	findViewById<ScrollView>(R.id.user_profile_data_parent).viewTreeObserver.addOnScrollChangedListener {

		// Example: toolbar height 200 gives maxSize 100; scrollY 50 gives (50/10)^2 = 25, so
		// scaleVal = 1 - 0.5*25/100 = 0.875; any scrollY of 100 or more caps at 100 and gives 0.5.
		val maxSize = findViewById<Toolbar>(R.id.user_profile_toolbar).height / 2f
		val scale =
			min(
				findViewById<ScrollView>(R.id.user_profile_data_parent).scrollY.toDouble().div(10f).pow(2.0)
					.toFloat(), maxSize
			)
		val scaleVal = scale * 0.5f / -maxSize + 1
		findViewById<FrameLayout>(R.id.user_profile_image_parent).scale(scaleVal)
	}

	// Admin viewing an existing user; the else branch handles a profile passed in directly, and
	// with neither set only the shared binds below run.
	if (userId != null && adminAccount != null) {
		send(UserProfileMsg.GetUserProfile(userId))
		bind(
			state.userProfile(userId)
		) { state: NetworkData<UserProfile>? ->
			when (state) {
				is Value -> {
					// Only the first loaded value seeds the subject, so refetches after a retry do
					// not discard edits made on screen.
					if (!userProfile.hasValue()) {
						userProfile.onNext(state.value)
					}
				}
				is Failure -> {
					// Registered on each failure; setOnClickListener replaces the previous
					// listener, so a tap sends one request.
					findViewById<MaterialButton>(R.id.try_again).setOnClickListener {
						send(UserProfileMsg.GetUserProfile(userId))
					}
				}
				else -> Unit
			}

			findViewById<ScrollView>(R.id.user_profile_data_parent).beInvisibleIf(state is Failure)

			findViewById<FrameLayout>(R.id.user_profile_image_parent).beInvisibleIf(state is Failure)

			// Saving is offered only once the profile is loaded and the admin account holds
			// register_user.
			findViewById<MaterialButton>(R.id.users_profile_save).beVisibleIf(
				state is Value && adminAccount.rights.contains(Right.register_user)
			)

			findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(state is Failure)

			findViewById<FrameLayout>(R.id.user_profile_error_layout).beVisibleIf(state is Failure)
		}

		// latestToPair pairs the newest state of both streams, so the spinner stays up while
		// either the fetch or the save is loading.
		bind(
			latestToPair(state.userProfile(userId),
				state.putUser)
		) { (userProfileState, putUserState) ->
			findViewById<FrameLayout>(R.id.progressBar).beVisibleIf(
				userProfileState is Loading || putUserState is Loading
			)
		}

		// A profile without a group is refused with a message; credentials.value may be null if
		// nothing was ever pushed to that subject.
		findViewById<MaterialButton>(R.id.users_profile_save).setOnClickListener {
			val profile = userProfile.value
			if (profile?.group != null) {
				send(UserOnboardingMsg.PutUserMsg(profile, credentials.value))
			} else message("Group not selected")
		}

	} else if (userFromServer != null) {
		send(UserAccountMsg.GetUserAccount)
		// Auto capture starts only on first creation; if DotFace is not initialized, `initDot` is
		// called instead of starting capture.
		if (dotSettings.face_capture_mode == FaceCaptureMode.auto && !initialized) {
			if (DotFace.getInstance().isInitialized)
				startFaceCapture(dotSettings)
			else
				initDot()
		}

		// On recreation `restoreState` has already supplied the profile, so the intent copy must
		// not overwrite it.
		if (!initialized) {
			userProfile.onNext(userFromServer)
		}

		findViewById<MaterialButton>(R.id.users_profile_save).setOnClickListener {
			val profile = userProfile.value
			if (profile?.group != null) {
				send(UserOnboardingMsg.PutUserMsg(profile, credentials.value))
			} else message("Group not selected")
		}
		// When the account loads, an empty group is filled with the account's first group; with an
		// empty groups list it stays null and saving reports that no group is selected.
		bind(state.userAccount) {
			when (it) {
				is Value -> {
					val groups = it.value.groups
					userProfile.update { profile ->
						if (profile.group == null) profile.copy(group = groups.firstOrNull()) else profile
					}

					val rights = it.value.rights
					findViewById<MaterialButton>(R.id.users_profile_save).beVisibleIf(rights.contains(Right.register_user))
				}
				is Failure -> {
					findViewById<MaterialButton>(R.id.try_again).setOnClickListener {
						send(UserAccountMsg.GetUserAccount)
					}
				}
				else -> Unit
			}

			findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(it is Failure)

			findViewById<FrameLayout>(R.id.user_profile_error_layout).beVisibleIf(it is Failure)

			// Here the content is removed from layout while loading, whereas the first branch only
			// makes it invisible on failure.
			findViewById<ScrollView>(R.id.user_profile_data_parent).beGoneIf(it is Loading)

			findViewById<FrameLayout>(R.id.user_profile_image_parent).beGoneIf(it is Loading)

			findViewById<MaterialButton>(R.id.users_profile_save).beVisibleIf(
				it is Value && it.value.rights.contains(Right.register_user)
			)
		}

		bind(
			latestToPair(state.userAccount,
				state.putUser)
		) { (userAccountState, putUserState) ->
			findViewById<FrameLayout>(R.id.progressBar).beVisibleIf(
				userAccountState is Loading || putUserState is Loading
			)
		}
	}

	// A successful save navigates to the user overview with clear-top; a failure shows the error's
	// message, falling back to the generic send-failure string.
	bind(state.putUser) {
		when (it) {
			is Value -> {
				startUserOverviewClearTop()
			}
			is Failure -> {
				message(it.value.getMessage(context, string(R.string.failed_to_send_data)))
			}
			else -> Unit
		}
	}

	// Re-renders on every profile emission and re-sets each click listener, so the handlers always
	// use the latest profile.
	bind(userProfile) { userProfile ->

		findViewById<SimpleDraweeView>(R.id.user_profile_image).apply {
			// A locally picked avatarUri wins over the avatarPhoto string from the server.
			setImageURI(userProfile.avatarUri?.toString() ?: userProfile.avatarPhoto)
		}

		findViewById<TextView>(R.id.user_name).apply {
			text = "${userProfile.firstName} ${userProfile.lastName}"
		}

		findViewById<Chip>(R.id.user_personal_number).apply {
			text = userProfile.personalNumber ?: ""
			beInvisibleIf(userProfile.personalNumber.isNullOrBlank())
		}

		findViewById<TextView>(R.id.user_profile_supervisor_selection).apply {
			text = userProfile.superior?.let { superior ->
				"${superior.firstName} ${superior.lastName}"
			} ?: ""
		}

		findViewById<TextView>(R.id.user_profile_workgroup).apply {
			text = userProfile.group?.name ?: ""
		}

		// A fresh face capture is preferred over the first stored recognition photo.
		val image = userProfile.faceCaptureUri?.toString() ?: userProfile.recognitionPhotos?.firstOrNull()
		findViewById<SimpleDraweeView>(R.id.user_profile_access_image).apply {
			setImageURI(image)
		}

		findViewById<CardView>(R.id.user_profile_rights_selection_parent).setOnClickListener {
			// In the passed-profile mode adminAccount and userId are both null, so
			// `ifUpdateAllowed` always runs the action.
			ifUpdateAllowed(adminAccount, userId) {
				startRightSelection(userProfile.userRights, userProfile.collectGps)
			}
		}

		findViewById<CardView>(R.id.user_profile_supervisor_selection_parent).setOnClickListener {
			ifUpdateAllowed(adminAccount, userId) {
				startSuperiorSelection(userProfile.userId, userProfile.superior?.userId)
			}
		}

		findViewById<CardView>(R.id.user_profile_group_selection_parent).setOnClickListener {
			ifUpdateAllowed(adminAccount, userId) {
				startGroupSelection(userProfile.group?.groupId)
			}
		}

		findViewById<CardView>(R.id.face_capture_card).setOnClickListener {
			ifUpdateAllowed(adminAccount, userId) {
				if (DotFace.getInstance().isInitialized)
					startFaceCapture(dotSettings)
				else
					initDot()
			}
		}

		findViewById<CardView>(R.id.mobile_access_parent).setOnClickListener {
			ifUpdateAllowed(adminAccount, userId) {
				photoPickBottomSheet(avatarPhoto)
			}
		}

		findViewById<FloatingActionButton>(R.id.user_profile_image_edit).setOnClickListener {
			ifUpdateAllowed(adminAccount, userId) {
				photoPickBottomSheet(avatarPhoto)
			}
		}
	}
}

/**
 * Reads profile and credentials JSON from the bundle under their class names. In the user-id mode
 * only the first state emission is taken. If that emission is a Value, its recognitionPhotos and
 * avatarPhoto overlay the saved profile; otherwise the saved profile is pushed unchanged.
 */
internal fun View.restoreState(
	savedInstanceState: Bundle?,
	userId: UserId?,
	userProfile: BehaviorSubject<UserProfile>,
	credentials: BehaviorSubject<Credentials>
) {
	savedInstanceState?.let { bundle ->
		bundle.getString(UserProfile::class.java.name, null)?.let { profileString ->
			gson.fromJson(profileString, UserProfile::class.java)
		}?.let { profile ->

			if (userId != null) {
				state.userProfile(userId).take(1).subscribe { userProfileState ->
					var state = profile

					if (userProfileState is Value) {
						state = profile.copy(
							recognitionPhotos = userProfileState.value.recognitionPhotos,
							avatarPhoto = userProfileState.value.avatarPhoto
						)
					}

					userProfile.onNext(state)
				}
			} else
				userProfile.onNext(profile)
		}

		bundle.getString(Credentials::class.java.name, null)?.let { credentialsString ->
			gson.fromJson(credentialsString, Credentials::class.java)
		}?.let {
			credentials.onNext(it)
		}
	}
}

/**
 * When either permission is missing, ensureEach emits one result per permission, in the order
 * requested; buffer(2) gathers both, so it[0] is CAMERA and it[1] is storage, and the camera opens
 * only when both are granted.
 */
fun View.startPhoto(avatarPhoto: BehaviorSubject<Uri>) {
	val rxPermission = RxPermissions(activity)
	if (rxPermission.isGranted(Manifest.permission.CAMERA) && rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		startPhotoCamera(avatarPhoto)
	} else {
		Observable.just(Unit).compose(
			rxPermission.ensureEach(
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
			)
		).buffer(2).subscribe({
			if (it[0].granted) {
				if (it[1].granted) {
					startPhotoCamera(avatarPhoto)
				} else {
					it[1].shouldShowRequestPermissionRationale
				}
			} else it[0].shouldShowRequestPermissionRationale
		}, { it.printStackTrace() })
	}
}

/**
 * Above API 23 a FileProvider content URI with authority "<package>.provider" and a write grant is
 * used, otherwise a plain file URI. The URI is pushed to avatarPhoto right after launching, before
 * any result arrives, so the result handler can find the file.
 */
private fun View.startPhotoCamera(avatarPhoto: BehaviorSubject<Uri>) {
	val photo = newFolder("Fingera").newFile()
	val photoURI: Uri = if (Build.VERSION.SDK_INT > 23) {
		FileProvider.getUriForFile(
			activity.applicationContext, activity.applicationContext.packageName + ".provider",
			photo
		).also {
			val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
			intent.putExtra(MediaStore.EXTRA_OUTPUT, it)
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
			activity.startActivityForResult(intent, avatarPhotoRequestCode)
		}
	} else {
		Uri.fromFile(photo).also { uri ->
			val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
			activity.startActivityForResult(intent, avatarPhotoRequestCode)
		}
	}
	avatarPhoto.onNext(photoURI)
}

/**
 * Only the first permission result is handled. Above API 23 it uses ACTION_PICK. Otherwise the
 * intent's action is replaced by ACTION_GET_CONTENT and wrapped in a chooser. Either way the
 * result returns under the gallery request code.
 */
fun View.photoGallery() {
	RxPermissions(activity).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).take(1)
		.subscribe({
			if (it.granted) {

				val photo = newFolder("Fingera").newFile()
				if (Build.VERSION.SDK_INT > 23) {
					FileProvider.getUriForFile(
						activity, activity.packageName + ".provider",
						photo
					).also {
						val intent = Intent(Intent.ACTION_PICK)
						intent.setDataAndType(it, "image/*")
						intent.putExtra(MediaStore.EXTRA_OUTPUT, it)
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
						activity.startActivityForResult(intent, avatarGalleryRequestCode)
					}
				} else {
					Uri.fromFile(photo).also { uri ->
						val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
						intent.setDataAndType(uri, "image/*")
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
						intent.action = Intent.ACTION_GET_CONTENT
						activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), avatarGalleryRequestCode)
					}
				}
			} else it.shouldShowRequestPermissionRationale
		}, { it.printStackTrace() })
}

/**
 * Each option launches its flow from the sheet's own view and then dismisses the dialog.
 */
internal fun View.photoPickBottomSheet(avatarPhoto: BehaviorSubject<Uri>) {
	val mBottomSheetDialog = BottomSheetDialog(activity, R.style.DialogStyleResized)
	val bottomSheetLayout =
		activity.layoutInflater.inflate(R.layout.user_profile_photo_pick_bottom_sheet, null)

	bottomSheetLayout.findViewById<LinearLayout>(R.id.take_photo).setOnClickListener {
		bottomSheetLayout.startPhoto(avatarPhoto)
		mBottomSheetDialog.dismiss()
	}

	bottomSheetLayout.findViewById<LinearLayout>(R.id.pick_from_gallery).setOnClickListener {
		bottomSheetLayout.photoGallery()
		mBottomSheetDialog.dismiss()
	}

	mBottomSheetDialog.setContentView(bottomSheetLayout)
	// Forces the sheet fully expanded when shown; design_bottom_sheet is the Material container
	// id, and the `!!` throws if that view is absent.
	mBottomSheetDialog.setOnShowListener { dialog: DialogInterface ->
		val dialogInterface = dialog as BottomSheetDialog
		val bottomSheet = dialogInterface.findViewById<View>(R.id.design_bottom_sheet)!!
		val behavior = BottomSheetBehavior.from(bottomSheet)
		behavior.state = BottomSheetBehavior.STATE_EXPANDED
	}
	mBottomSheetDialog.show()

}

/**
 * Uses the app-specific external DCIM directory and creates the named subfolder on first use.
 */
fun View.newFolder(folderName: String): File {
	val folder = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), folderName)
	if (!folder.exists()) {
		folder.mkdirs()
	}
	return folder
}

/**
 * Names have one-second resolution, so two photos taken within the same second get the same file
 * name.
 */
fun File.newFile(): File =
	File(this, "${SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH).format(Date())}.jpeg")

/**
 * Allowed when the account holds register_user or when no userId is given; a null account with a
 * non-null userId is refused with a message.
 */
fun View.ifUpdateAllowed(account: UserAccount?, userId: UserId?, action: () -> Unit) {
	if (account?.rights?.contains(Right.register_user) == true || userId == null) {
		action()
	} else message(string(R.string.user_profile_not_allowed_action))
}

/*
 * Opens a face-capture screen for clocking and runs it. The settings and account are passed as
 * JSON extras, read back on attach, and the capture fragment is installed only once camera
 * permission is granted. After that, the shared face-identify state drives the screen. A result
 * restarts capture and opens user clocking, while a failure removes the fragment and shows the
 * error overlay. The fragment is always looked up by its class-name tag, and its
 * "arg_camera_facing" argument decides which toolbar menu is shown. Each menu switches to the
 * other camera by replacing the fragment.
 */
package app.ui.external

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import api.gson

import app.S
import app.clockingFaceIdentify
import app.common.extensions.getMessage
import app.core.user.Right
import app.core.user.UserAccount
import app.send
import app.ui.registration.startDocumentCheck
import app.ui.users.startUserClocking

import com.google.android.material.button.MaterialButton
import com.bribetra.android.commons.camera.model.ScaleType
import com.bribetra.android.dot.face.dto.FaceCaptureArguments
import com.bribetra.android.dot.fragment.getCameraId
import com.bribetra.fingera.R

import com.tbruyelle.rxpermissions.RxPermissions

import extensions.android.activity
import gr.extensions.activity as viewActivity
import gr.extensions.visibleIf

import rx.rx
import rx.android.schedulers.AndroidSchedulers
import rx.whenAttached

import state.NetworkData
import state.resetDataMsg

import user.DotSettings

fun View.startClockingFaceCapture(dotSettings: DotSettings, userAccount: UserAccount) {
	
	// Clears any earlier identify result first, so the screen does not open straight onto a stale
	// result or error.
	send(S.clockingFaceIdentify.resetDataMsg())
	
	context.startActivity(
		Intent(context, ClockingFaceCaptureActivity::class.java).apply {
			// Both objects travel as JSON under their class names, and clockingFaceCapture reads
			// them back under the same keys, so the two sides must change together.
			putExtra(DotSettings::class.java.name, gson.toJson(dotSettings, DotSettings::class.java))
			putExtra(UserAccount::class.java.name, gson.toJson(userAccount, UserAccount::class.java))
		}
	)
}

/**
 * Camera facing (camera2 LENS_FACING: 1 is the back camera) used when no capture fragment exists
 * yet or its arguments hold no facing.
 */
const val defaultFacing = 1

internal fun View.clockingFaceCapture(isRestored: Boolean) {
	// All wiring happens inside whenAttached, and the identify-state subscription goes through its
	// bind callback.
	whenAttached { bind ->
		
		val dotSettings = gson.fromJson(
			viewActivity.intent.getStringExtra(DotSettings::class.java.name),
			DotSettings::class.java
		)
		val userAccount = gson.fromJson(
			viewActivity.intent.getStringExtra(UserAccount::class.java.name),
			UserAccount::class.java
		)
		
		findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity.finish() }
		
		// A denied permission closes the activity, and an error from the request is only printed.
		RxPermissions(activity)
			.request(Manifest.permission.CAMERA)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ isCameraPermissionGranted ->
				if (isCameraPermissionGranted) setPhotoFragment(dotSettings)
				else activity.finish()
			}, { it.printStackTrace() })
		
		bind(S.clockingFaceIdentify.rx) {
			// Loading shows only the loading overlay and Failure shows only the error layout, so a
			// value or reset state hides both.
			findViewById<FrameLayout>(R.id.loading).visibleIf(it is NetworkData.Loading)
			findViewById<FrameLayout>(R.id.error_layout).visibleIf(it is NetworkData.Failure)
			when (it) {
				is NetworkData.Value -> {
					
					// The fragment is replaced with the same facing before user clocking starts,
					// so coming back shows a fresh capture.
					restartFragment(dotSettings) // to restart fragment for new photo
					
					startUserClocking(it.value, userAccount, dotSettings)
				}
				is NetworkData.Failure -> {
					// The camera fragment is taken out while the error layout shows; capture_again
					// puts it back.
					removeFragment()
					findViewById<TextView>(R.id.error_subtitle).text = it.value.getMessage(context)
				}
				else -> Unit
			}
		}
		
		findViewById<MaterialButton>(R.id.capture_again).setOnClickListener {
			// Restarting with the same facing and then resetting the state hides the error layout
			// and begins a new capture.
			restartFragment(dotSettings)
			send(S.clockingFaceIdentify.resetDataMsg())
		}
		
		// The register button is only visible to accounts holding the register_user right.
		findViewById<MaterialButton>(R.id.users_register).visibleIf(userAccount.rights.contains(Right.register_user))
		findViewById<MaterialButton>(R.id.users_register).setOnClickListener { startDocumentCheck(dotSettings) }
	}
}

internal fun View.removeFragment() {
	// Does nothing when no fragment with this tag exists.
	val fragment = activity.supportFragmentManager.findFragmentByTag(FingeraFaceCaptureFragment::class.java.name)
	fragment?.let {
		activity.supportFragmentManager
			.beginTransaction()
			.remove(it)
			.commit()
	}
}

/**
 * An existing fragment, such as one the fragment manager restored, is kept and only the menu is
 * matched to it; otherwise a rear-facing capture is installed.
 */
internal fun View.setPhotoFragment(dotSettings: DotSettings) {
	val fragment =
		activity.supportFragmentManager.findFragmentByTag(FingeraFaceCaptureFragment::class.java.name)
	with(fragment) {
		// Bundle.getInt returns 0 for a missing key, so this branch runs whenever the fragment has
		// arguments.
		this?.arguments?.getInt("arg_camera_facing")?.let {
			if (it == CameraCharacteristics.LENS_FACING_FRONT)
				showFrontFacingMenu()
			else if (it == CameraCharacteristics.LENS_FACING_BACK)
				showRearFacingMenu()
		}
		fragment
		?: run {
			replaceFragment(defaultFacing)
			showRearFacingMenu()
		}
	}
}

/**
 * Always swaps in a new fragment instance so capture starts over, carrying the previous facing, or
 * defaultFacing when there is no fragment or arguments.
 */
internal fun View.restartFragment(dotSettings: DotSettings) {
	val fragment =
		activity.supportFragmentManager.findFragmentByTag(FingeraFaceCaptureFragment::class.java.name)
	with(fragment) {
		this?.arguments?.getInt("arg_camera_facing")?.let {
			if (it == CameraCharacteristics.LENS_FACING_FRONT) {
				showFrontFacingMenu()
			} else if (it == CameraCharacteristics.LENS_FACING_BACK) {
				showRearFacingMenu()
			}
		}
		replaceFragment(this?.arguments?.getInt("arg_camera_facing")
							?: defaultFacing)
		fragment ?: run {
			replaceFragment(defaultFacing)
			showRearFacingMenu()
		}
	}
}

private fun View.showRearFacingMenu() {
	val toolbar = findViewById<Toolbar>(R.id.toolbar)
	// Clearing first stops inflateMenu from appending to the old items; the listener returns true
	// for every item.
	toolbar.menu.clear()
	toolbar.inflateMenu(R.menu.face_capture_rear)
	toolbar.setOnMenuItemClickListener { item ->
		when (item.itemId) {
			R.id.front -> {
				replaceFragment(CameraCharacteristics.LENS_FACING_FRONT)
				showFrontFacingMenu()
			}
		}
		true
	}
}

private fun View.showFrontFacingMenu() {
	val toolbar = findViewById<Toolbar>(R.id.toolbar)
	toolbar.menu.clear()
	toolbar.inflateMenu(R.menu.face_capture_front)
	toolbar.setOnMenuItemClickListener { item ->
		when (item.itemId) {
			R.id.back -> {
				replaceFragment(CameraCharacteristics.LENS_FACING_BACK)
				showRearFacingMenu()
			}
		}
		true
	}
}

/**
 * Puts the facing under "arg_camera_facing" for the menu logic to read back, and the capture
 * library's settings under "arguments".
 */
private fun View.replaceFragment(cameraFacing: Int) {
	val faceFragment = FingeraFaceCaptureFragment()
	val bundle = Bundle()
	bundle.putInt("arg_camera_facing", cameraFacing)
	val builder = FaceCaptureArguments.Builder()
		.cameraPreviewScaleType(ScaleType.CENTER_CROP)
	// The camera id is set only when one is found for this facing; otherwise the builder keeps its
	// own choice.
	context?.let { it.getCameraId(cameraFacing) }?.let {
		builder.cameraId(it)
	}
	val argumentBundle =
		builder.showCheckAnimation(false)
			.build()
	bundle.putSerializable("arguments", argumentBundle)
	faceFragment.arguments = bundle

	// replace drops whatever sits in the container, and the class-name tag is what removeFragment,
	// setPhotoFragment and restartFragment search for.
	activity.supportFragmentManager
		.beginTransaction()
		.replace(
			R.id.face_capture_fragment,
			faceFragment,
			FingeraFaceCaptureFragment::class.java.name)
		.commit()
}

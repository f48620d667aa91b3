/*
 * Drives the face capture screen through View extensions. startFaceCapture launches
 * FaceCaptureActivity with DotSettings as JSON, and faceCapture reads it back and asks for camera
 * permission. Once permission is granted, setPhotoFragment shows a FingeraFaceCaptureFragment. The
 * toolbar menu switches between front and rear camera. Each switch calls replaceFragment, which
 * builds a fresh fragment whose ARG_CAMERA_FACING matches the menu shown and uses getCameraId to
 * turn that facing into a camera id.
 */
package com.bribetra.android.dot.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import api.gson
import app.common.extensions.cameraManager
import com.bribetra.android.commons.camera.model.ScaleType
import com.bribetra.android.dot.face.dto.FaceCaptureArguments
import com.bribetra.android.dot.face.facecapture.quality.PassiveLivenessQualityProvider
import com.bribetra.fingera.R
import extensions.android.activity as androidActivity
import gr.extensions.activity as appActivity
import rx.whenAttached
import rx.android.schedulers.AndroidSchedulers
import com.tbruyelle.rxpermissions.RxPermissions
import user.DotSettings

/**
 * Bundle key holding the facing the fragment was built for, 0 for front or 1 for rear;
 * setPhotoFragment reads it back to choose the toolbar menu.
 */
const val ARG_CAMERA_FACING = "arg_camera_facing"

internal fun View.faceCapture(restored: Boolean) {
    whenAttached {
        // Parses the JSON that startFaceCapture put under the DotSettings class name.
        val startArguments = gson.fromJson(appActivity.intent.getStringExtra(DotSettings::class.java.name), DotSettings::class.java)
        findViewById<Toolbar>(R.id.face_capture_toolbar).setNavigationIcon(R.drawable.ic_close_white_24dp)
        findViewById<Toolbar>(R.id.face_capture_toolbar).setNavigationOnClickListener {
            androidActivity.finish()
        }

        // The permission result arrives on the main thread, where the fragment transaction and
        // toolbar changes are made; a denial closes the activity, while an error is only printed.
        RxPermissions(androidActivity)
                .request(Manifest.permission.CAMERA)
                                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                               if (it) {
                                   setPhotoFragment(startArguments)
                               }
                               else {
                                   androidActivity.finish()
                               }

                           },
                           {
                               it.printStackTrace()
                           })

        // Tapping anywhere on the avatar card toggles the checkbox, which
        // FingeraFaceCaptureFragment reads on success to decide whether to save an avatar copy.
        findViewById<CardView>(R.id.face_capture_avatar_layout).setOnClickListener {
            findViewById<CheckBox>(R.id.face_capture_avatar_check).performClick()
        }
    }
}

internal fun View.setPhotoFragment(dotSettings: DotSettings) {
    // An existing fragment under this tag, such as one the fragment manager restored, is kept and
    // only its matching menu is rebuilt; otherwise a front camera fragment is started.
    val fragment = androidActivity.supportFragmentManager.findFragmentByTag(FingeraFaceCaptureFragment::class.java.name)
    fragment?.let{
        // 0 = front camera, 1 = rear camera
        when(it.arguments?.getInt(ARG_CAMERA_FACING)){
            0 -> showFrontFacingMenu()
            1 -> showRearFacingMenu()
        }

    }?:run{
        replaceFragment(0)
        showFrontFacingMenu()
    }
}

private fun View.showRearFacingMenu() {
    val toolbar = findViewById<Toolbar>(R.id.face_capture_toolbar)
    // The menu is cleared first because inflateMenu adds items to the existing menu rather than
    // replacing them.
    toolbar.getMenu().clear()
    toolbar.inflateMenu(R.menu.face_capture_rear)
    // Returning true marks every menu click as handled, even one that matches no item.
    toolbar.setOnMenuItemClickListener {
        when {
            (it.itemId == R.id.front) -> {
                replaceFragment(0)
                showFrontFacingMenu()
            }
        }
        true
    }

}

private fun View.showFrontFacingMenu() {
    val toolbar = findViewById<Toolbar>(R.id.face_capture_toolbar)
    toolbar.getMenu().clear()
    toolbar.inflateMenu(R.menu.face_capture_front)
    toolbar.setOnMenuItemClickListener {
        when {
            (it.itemId == R.id.back) -> {
                replaceFragment(1)
                showRearFacingMenu()
            }
        }
        true
    }

}

private fun View.replaceFragment(
        cameraFacing: Int
){
    // A new fragment is built on each switch, so the facing and camera id are fixed in its
    // arguments.
    val fragment = FingeraFaceCaptureFragment()
    val fragmentArguments = Bundle()
    fragmentArguments.putInt(ARG_CAMERA_FACING, cameraFacing)

    fragmentArguments.putSerializable("arguments", FaceCaptureArguments.Builder()
            .qualityConfiguration(PassiveLivenessQualityProvider().qualityAttributeConfigurationSet)
            .cameraPreviewScaleType(ScaleType.CENTER_CROP)
            .apply {
                // For cameraFacing 1 this uses the first camera whose LENS_FACING is 1 (back);
                // when no id is found, cameraId is left unset on the builder.
                this@replaceFragment.context?.getCameraId(cameraFacing)?.let { id -> cameraId(id) }
            }
            .showCheckAnimation(false).build())
    fragment.arguments = fragmentArguments
    androidActivity.supportFragmentManager.beginTransaction()
            .replace(R.id.face_capture_fragment, fragment, FingeraFaceCaptureFragment::class.java.name)
            .commit()
}

fun View.startFaceCapture(dotSettings: DotSettings) {
    appActivity.apply {
        // The extra key must be the DotSettings class name, which is what faceCapture parses.
        startActivityForResult(
                Intent(this@startFaceCapture.context, FaceCaptureActivity::class.java)
                        .putExtra(DotSettings::class.java.name, gson.toJson(dotSettings, DotSettings::class.java)),
                RESULT_FAIL
        )
    }
}

/**
 * cameraFacing is compared with CameraCharacteristics.LENS_FACING, where 0 is front and 1 is back.
 * The first matching id string is returned as an Int, so a non-numeric id gives null, as does any
 * exception.
 */
fun Context.getCameraId(cameraFacing: Int): Int? {
    return try {
        cameraManager.cameraIdList.firstOrNull {
            cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == cameraFacing
        }?.toIntOrNull()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

/**
 * Result codes that FingeraFaceCaptureFragment sets before finishing the activity.
 */
const val RESULT_NO_CAMERA_PERMISSION = 2

const val RESULT_SUCCESS = 3

const val RESULT_FAIL = 4

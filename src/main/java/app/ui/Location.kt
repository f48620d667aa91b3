/*
 * Acquires a device location for authentication, either as a background stream or by waiting
 * behind a dialog until a fix is accurate and recent enough. checkLocation requests fine-location
 * permission, shows a rationale or settings dialog when it is refused and cancels the calling
 * coroutine, and otherwise hands off to getLocation. Both paths of getLocation read from
 * locationProviderUpdates, a callback flow that checks location settings, emits the cached last
 * location, then emits live updates, and removes its callback when collection ends. Fixes are
 * converted to the app's Location and sent as AuthenticationMsg.NewLocation. The top-level
 * locationJob is shared between calls so that a second background collection is not started while
 * one is active.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import app.state
import app.logCrashlytics
import app.send

import app_state.AuthenticationMsg

import com.eazypermissions.common.model.PermissionResult
import com.eazypermissions.coroutinespermission.PermissionManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R

import events.Location

import extensions.android.getActivity
import extensions.android.toast

import gr.extensions.getLocationManager

import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

import units.Timestamp

/**
 * Fixes must report accuracy strictly below this many meters, so exactly 100 is rejected.
 */
private const val MIN_LOCATION_ACCURACY_METERS = 100
/**
 * Holds the background collection launched by getLocation when no dialog is given; a new one
 * starts only when this is null or no longer active.
 */
var locationJob: Job? = null
internal val ACQUIRE_LOCATION_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30)
/**
 * Fixes older than this, one minute against the current wall clock, fail isLocationValid.
 */
val MAX_LOCATION_AGE_MILLIS = TimeUnit.MINUTES.toMillis(1)

/**
 * When permission is not granted, this returns null and cancels the caller's coroutine context, so
 * the caller is cancelled at its next suspension point. On grant, it returns getLocation's result,
 * which is null in the no-dialog and already-showing cases.
 */
suspend fun AppCompatActivity.checkLocation(dialog: Dialog?): Location? {
    // 4332 is the request code handed to the permission library.
    when (PermissionManager.requestPermissions(this, 4332, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
        is PermissionResult.PermissionGranted -> {
        }
        is PermissionResult.PermissionDenied -> {
            coroutineContext.cancel(CancellationException("Permission denied"))
            return null
        }
        is PermissionResult.PermissionDeniedPermanently -> {
            // A permanent denial can only be reversed from the app's system settings page, so this
            // dialog offers a button that opens it.
            dialogLocationAfterNeverAskAgain()
            coroutineContext.cancel(CancellationException("Permission denied permanently"))
            return null
        }
        is PermissionResult.ShowRational -> {
            dialogLocationRationale()
            coroutineContext.cancel(CancellationException("Show rational"))
            return null
        }
    }
    return getLocation(dialog)?.toLocation()
}

/**
 * Three cases: with no dialog, it starts or keeps a background job and returns null at once; with
 * a dialog already showing, it returns null so a second wait is not stacked; otherwise it waits
 * for a valid fix or the timeout, sends the result and returns it.
 */
suspend fun AppCompatActivity.getLocation(dialog: Dialog?) = if (dialog == null) {
    if (locationJob?.isActive != true) {
        locationJob = lifecycleScope.launch {
            // After 30 seconds withTimeout ends the job, so fewer than three fixes may have been
            // sent by then.
            withTimeout(ACQUIRE_LOCATION_TIMEOUT_MILLIS) {
                locationProviderUpdates().take(3).collect { location -> this@getLocation.send(AuthenticationMsg.NewLocation(location.toLocation())) }
            }
        }
    }
    null
} else if (dialog.isShowing) null else {
    // Updated with every emitted fix, valid or not, so the timeout branch can fall back to it; it
    // stays null if nothing arrived.
    var lastLocation: android.location.Location? = null
    val locationDeferred = lifecycleScope.async {
        locationProviderUpdates().first {
            lastLocation = it
            it.isLocationValid()
        }
    }
    val timeoutDeferred = lifecycleScope.async { delay(ACQUIRE_LOCATION_TIMEOUT_MILLIS) }
    // The dialog is shown only when location is enabled, but the wait runs either way; the flow's
    // settings check may ask the user to turn location on.
    if (isLocationEnabled()) dialog.show()
    // Dismissing or cancelling the dialog cancels the wait, which makes locationDeferred.onAwait
    // throw CancellationException out of select.
    dialog.setOnDismissListener { locationDeferred.cancel() }
    dialog.setOnCancelListener { locationDeferred.cancel() }
    // This runs on every completion, including cancellation and failure, so the dialog is hidden
    // on each outcome.
    locationDeferred.invokeOnCompletion { dialog.hide() }
    // On timeout fall back to the last location received, even if it is not valid
    select<android.location.Location?> {
        timeoutDeferred.onAwait {
            locationDeferred.cancel()
            lastLocation
        }
        locationDeferred.onAwait {
            timeoutDeferred.cancel()
            it
        }
    }?.also { this.send(AuthenticationMsg.NewLocation(it.toLocation())) }
}

/**
 * For example, accuracy 40 m with a time 30 s ago passes, while accuracy 150 m or a time 90 s ago
 * fails.
 */
private fun android.location.Location.isLocationValid() = accuracy < MIN_LOCATION_ACCURACY_METERS && Date(time).after(Date(System.currentTimeMillis() - MAX_LOCATION_AGE_MILLIS))
/**
 * This applies the same test to the app's Location type, reading the time from its timestamp's ms
 * value.
 */
private fun Location.isLocationValid() = accuracy < MIN_LOCATION_ACCURACY_METERS && timestamp.ms.let(::Date).after(Date(System.currentTimeMillis() - MAX_LOCATION_AGE_MILLIS))

@SuppressLint("MissingPermission")
fun AppCompatActivity.locationProviderUpdates() = callbackFlow<android.location.Location> {
    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this@locationProviderUpdates)
    // Asks for high-accuracy fixes once per second.
    val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 1000L
        fastestInterval = 1000L
    }
    val locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
    val task = LocationServices.getSettingsClient(this@locationProviderUpdates).checkLocationSettings(locationSettingsRequest)
    val callbackAsync = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // trySend does not suspend and its result is ignored, so a fix the channel cannot take
            // is lost.
            locationResult.lastLocation.let(::trySend)
        }

        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
        }
    }
    task.addOnSuccessListener {
        fusedLocationProviderClient.lastLocation.addOnCompleteListener {
            // The cached last location is sent first for an immediate emission; live updates are
            // registered only after that send returns.
            launch {
                it.takeIf { task -> task.isSuccessful }?.result?.let { location -> send(location) }
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, callbackAsync, Looper.getMainLooper())
            }
        }
    }
    task.addOnFailureListener { exception ->
        when ((exception as ApiException).statusCode) {
            // A resolvable failure cancels the flow and then opens the system prompt for enabling
            // location with request code 2356; if the intent cannot be sent, a toast is shown
            // instead.
            CommonStatusCodes.RESOLUTION_REQUIRED -> try {
                cancel(CancellationException("Location listener failure: RESOLUTION_REQUIRED"))
                // Show the dialog by calling startResolutionForResult().
                (exception as ResolvableApiException).startResolutionForResult(this@locationProviderUpdates, 2356)
            } catch (sendEx: IntentSender.SendIntentException) {
                toast(R.string.location_disabled)
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> cancel(CancellationException("Location listener failure : SETTINGS_CHANGE_UNAVAILABLE"))
            CommonStatusCodes.CANCELED -> cancel(CancellationException("Location listener failure : CANCELED"))
            else -> cancel(CancellationException("Location listener failure : UNKNOWN ERROR status code ${(exception as ApiException).statusCode}"))
        }
    }
    // Keeps the producer open until the collector stops or the flow is cancelled, then unregisters
    // the callback.
    awaitClose { fusedLocationProviderClient.removeLocationUpdates(callbackAsync) }
}

private fun Activity.dialogLocationRationale() {
    AlertDialog.Builder(this).apply {
        setTitle(R.string.allow_location)
        setMessage(R.string.location_permission_rationale)
        // A null listener means OK only closes the dialog.
        setPositiveButton(R.string.ok, null)
        create().show()
    }
}

fun Activity.dialogLocationAfterNeverAskAgain() {
    AlertDialog.Builder(this).apply {
        setTitle(R.string.allow_location)
        setMessage(R.string.location_permission_rationale)
        setPositiveButton(R.string.settings) { dialog, _ ->
            this@dialogLocationAfterNeverAskAgain.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${this@dialogLocationAfterNeverAskAgain.packageName}")))
            dialog.dismiss()
        }
        setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        create().show()
    }
}

@SuppressLint("ObsoleteSdkInt")
fun Activity.isLocationEnabled() = try {
    // API 28 and later provide isLocationEnabled; older versions compare the secure LOCATION_MODE
    // setting with LOCATION_MODE_OFF.
    if (Build.VERSION.SDK_INT >= 28) {
        getLocationManager().isLocationEnabled
    } else {
        @Suppress("DEPRECATION")
        (Settings.Secure.getInt(
            contentResolver,
            Settings.Secure.LOCATION_MODE
        ) != Settings.Secure.LOCATION_MODE_OFF)
    }
} catch (e: Throwable) {
    // Any failure is reported and treated as location being disabled.
    logCrashlytics(e)
    false
}

/**
 * Keeps latitude, longitude, accuracy and fix time, with the time wrapped in Timestamp.
 */
internal fun android.location.Location.toLocation() = Location(latitude, longitude, accuracy, Timestamp(time))

/**
 * Suspends until the app state's location stream yields its first value and resumes with it;
 * cancelling the caller unsubscribes.
 */
suspend fun AppCompatActivity.getAppStateLocation() = suspendCancellableCoroutine<Location?> { cor ->
    val subscription = state.location.take(1).subscribe(cor::resume)
    cor.invokeOnCancellation { subscription.unsubscribe() }
}

/**
 * Builds a bottom-sheet dialog whose cancel button dismisses it; when the dialog is passed to
 * getLocation, that dismissal cancels the wait.
 */
fun View.locationDialog() = BottomSheetDialog(getActivity(), R.style.DialogStyleResized).apply {
    setContentView(getActivity().layoutInflater.inflate(R.layout.location_dialog, null).apply {
        findViewById<MaterialButton>(R.id.cancel).setOnClickListener { dismiss() }
    })
    setOnShowListener { dialog ->
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<View>(com.bribetra.fingera.R.id.design_bottom_sheet)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        // Expanding on show displays the whole sheet at once instead of a partly collapsed height.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

// Stand-in for the eazypermissions library (coroutines flavour), which the registry does not serve:
// asks the activity for permissions through its result registry and suspends until the user answers.
package com.eazypermissions.coroutinespermission

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.eazypermissions.common.model.PermissionResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object PermissionManager {
    suspend fun requestPermissions(activity: ComponentActivity, requestCode: Int, vararg permissions: String): PermissionResult {
        val refusedBefore = permissions.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        val results = suspendCancellableCoroutine<Map<String, Boolean>> { continuation ->
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(
                "eazypermissions#$requestCode", ActivityResultContracts.RequestMultiplePermissions()
            ) {
                launcher.unregister()
                continuation.resume(it)
            }
            continuation.invokeOnCancellation { launcher.unregister() }
            launcher.launch(arrayOf(*permissions))
        }
        val denied = permissions.filter { results[it] != true }
        return when {
            denied.isEmpty() -> PermissionResult.PermissionGranted
            // An empty answer: the request was interrupted, not refused.
            results.isEmpty() -> PermissionResult.PermissionDenied
            denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> PermissionResult.PermissionDeniedPermanently
            denied.any { it in refusedBefore } -> PermissionResult.ShowRational
            else -> PermissionResult.PermissionDenied
        }
    }
}

// Stand-in for the eazypermissions library, which the registry does not serve:
// how a permission request ended.
package com.eazypermissions.common.model

sealed class PermissionResult {
    /** Every permission asked for is granted. */
    object PermissionGranted : PermissionResult()

    /** Refused for the first time: the app may ask again. */
    object PermissionDenied : PermissionResult()

    /** Refused for good: only the app's settings can grant it now. */
    object PermissionDeniedPermanently : PermissionResult()

    /** Refused again after an earlier refusal: the app should tell why it needs it. */
    object ShowRational : PermissionResult()
}

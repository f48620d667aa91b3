// Stand-in for play-services-location's SettingsClient, which needs Google Play services (absent
// under Robolectric): the settings are met when the platform LocationManager has location on;
// otherwise the check fails with a resolution that opens the system's location settings.
package com.google.android.gms.location

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SettingsClient(private val activity: Activity) {
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> =
        if ((activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled) {
            Tasks.forResult(LocationSettingsResponse())
        } else {
            val settings = PendingIntent.getActivity(
                activity, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE
            )
            Tasks.forException(ResolvableApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings)))
        }
}

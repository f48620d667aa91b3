// Stand-in for play-services-location's LocationServices, whose clients need Google Play services
// (absent under Robolectric): hands out the clients below, which work on the platform LocationManager.
package com.google.android.gms.location

import android.app.Activity

object LocationServices {
    fun getFusedLocationProviderClient(activity: Activity) = FusedLocationProviderClient(activity)

    fun getSettingsClient(activity: Activity) = SettingsClient(activity)
}

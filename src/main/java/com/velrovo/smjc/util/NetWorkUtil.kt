package com.velrovo.smjc.util

import android.content.Context
import android.location.LocationManager

object NetWorkUtil {
    /** True when the GPS or the network location provider is on. */
    @JvmStatic
    fun isGps(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}

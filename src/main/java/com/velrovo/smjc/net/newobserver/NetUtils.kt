/*
 * Sorts the active network into one of four kinds by its transport capabilities.
 */
package com.velrovo.smjc.net.newobserver

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetUtils {

    enum class NetType { WIFI, MOBILE, OTHER, NONE }

    /** The kind of the active network, NONE when there is none. */
    @JvmStatic
    fun getNetType(context: Context): NetType {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null capabilities, as when there is no active network, give NONE.
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NetType.NONE
        return when {
            // Wi-Fi is tested before cellular, so a network with both counts as WIFI; any other
            // transport gives OTHER.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetType.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetType.MOBILE
            else -> NetType.OTHER
        }
    }
}

/*
 * Keeps one process-wide observer list and at most one receiver for the connectivity broadcast.
 * The first registerObserver creates that receiver and registers it on the application context,
 * and it is unregistered once the list empties. Each broadcast classifies the network with
 * NetUtils and tells every listed observer.
 */
package com.velrovo.smjc.net.newobserver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.velrovo.smjc.base.MyApplication

/**
 * Tells the registered observers when the network comes or goes. It registers itself with the
 * application when the first observer comes and unregisters when the last one goes.
 */
class NetStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val type = NetUtils.getNetType(context)
        // Iterates over a copy, so an observer that removes itself inside its callback does not
        // break the loop.
        for (observer in observers.toList()) {
            if (type == NetUtils.NetType.NONE) observer.onNetDisConnect() else observer.onNetConnected(type)
        }
    }

    companion object {
        private val observers = mutableListOf<NetChangeObserver>()
        private var receiver: NetStateReceiver? = null

        @JvmStatic
        fun registerObserver(observer: NetChangeObserver) {
            // Registering the same observer twice keeps one entry, so a single removal drops it.
            if (observer !in observers) observers.add(observer)
            if (receiver == null) {
                receiver = NetStateReceiver()
                @Suppress("DEPRECATION")
                MyApplication.context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }

        @JvmStatic
        fun removeRegisterObserver(observer: NetChangeObserver?) {
            observers.remove(observer)
            if (observers.isEmpty() && receiver != null) {
                MyApplication.context.unregisterReceiver(receiver)
                receiver = null
            }
        }
    }
}

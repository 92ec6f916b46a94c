/*
 * Looks up, starts and stops Android services by their class. isServiceRunning matches the class
 * name against ActivityManager's list of running services, and the start and stop helpers each
 * send an explicit Intent aimed at that class.
 */
package com.velrovo.smjc.net.newobserver

import android.app.ActivityManager
import android.content.Context
import android.content.Intent

object ServiceUtils {

    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // MAX_VALUE puts no cap on the returned list, and the loop returns true at the first fully
        // qualified name that matches.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun startService(context: Context, serviceClass: Class<*>) {
        val serviceIntent = Intent(context, serviceClass)
        context.startService(serviceIntent)
    }

    fun stopService(context: Context, serviceClass: Class<*>) {
        val serviceIntent = Intent(context, serviceClass)
        context.stopService(serviceIntent)
    }

}

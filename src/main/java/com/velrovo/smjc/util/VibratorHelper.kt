/*
 * Wraps the system vibrator, fetched once from the application context when the object is first
 * used, to vibrate for some milliseconds or stop.
 */
package com.velrovo.smjc.util

import android.content.Context
import android.os.Vibrator
import com.velrovo.smjc.base.MyApplication

object VibratorHelper {
    val vibrator =
        MyApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    fun vibrate(time: Long) {
        vibrator.vibrate(time)
    }

    /**
     * 关闭震动
     */
    fun stop() {
        vibrator.cancel()
    }
}

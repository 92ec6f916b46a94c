/*
 * Acts as a callback that takes a result code. Only code 0 does anything: it starts a single
 * location fix, handled by KanCameraLocationListener, and writes the current date, time and
 * weekday into the camera date label.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.util.LocationService
import com.velrovo.smjc.util.TimeFormatUtil

internal class KanCameraLocateHandler(private val activity: KanCameraActivity) :
    (Int) -> Unit {
    override fun invoke(code: Int) {
        // Any nonzero code is ignored, so neither the location fix nor the date label update
        // happens.
        if (code == 0) {
            LocationService.getInstance(activity)
                .startSingleLocate(KanCameraLocationListener(activity))
            val dateStr = TimeFormatUtil.timeFormat(
                "yyyy-MM-dd HH:mm:ss",
                System.currentTimeMillis()
            )
            activity.findViewById<TextView>(R.id.tv_camera_date).text =
                "$dateStr ${TimeFormatUtil.week}"
        }
    }
}

/*
 * Handles one location fix by filling in the camera watermark: the address label, the
 * longitude/latitude label, the capture info map and keepstaion. It then calls gaodeMap and
 * dataCompletion when their conditions hold. On error it resets the station label to the prompt
 * text and stops location updates.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.util.LocationData
import com.velrovo.smjc.util.LocationService
import com.velrovo.smjc.util.OnLocationGetListener
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView

internal class KanCameraLocationListener(private val activity: KanCameraActivity) :
    OnLocationGetListener {
    override fun onError(errorMsg: String?) {
        activity.findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
        LocationService.getInstance(activity).stopLocation()
    }

    override fun onLocation(aMapLocation: AMapLocation) {
        val monitorCamera = activity.findViewById<MonitorCameraView>(R.id.monitorCamera)
        //给水印周围赋值
        val address = aMapLocation.district + aMapLocation.street + aMapLocation.streetNum + aMapLocation.aoiName
        monitorCamera.setWaterMarker(true)
        // A non-empty address is written when tv_camera_addressString is empty or differs from the
        // address, so an empty address never replaces text here.
        if (activity.tv_camera_addressString.isEmpty()) {
            if (address.isNotEmpty()) {
                activity.runOnUiThread {
                    activity.findViewById<TextView>(R.id.tv_camera_address).text = address
                }
            }
        } else {
            if (activity.tv_camera_addressString != address && address.isNotEmpty()) {
                activity.runOnUiThread {
                    activity.findViewById<TextView>(R.id.tv_camera_address).text = address
                }
            }
        }
        // This is the fallback for a still-blank label, and it writes the address even when the
        // address is empty. When this method runs on the UI thread, runOnUiThread above ran
        // immediately, so this check sees that write.
        if (activity.findViewById<TextView>(R.id.tv_camera_address).text.toString().isEmpty()) {
            activity.runOnUiThread {
                activity.findViewById<TextView>(R.id.tv_camera_address).text = address
            }
        }
        // Longitude comes first, then latitude, separated by two spaces.
        activity.findViewById<TextView>(R.id.tv_camera_latlng).text =
            aMapLocation.longitude.toString() + "  " + aMapLocation.latitude
        // gaodeMap runs only while no station is chosen, that is, while the label shows the prompt
        // text or is blank.
        if (activity.findViewById<TextView>(R.id.tv_address).text.toString() == "请选择媒体站点" || activity.findViewById<TextView>(R.id.tv_address).text.toString()
                .isEmpty()
        ) {
            activity.gaodeMap()
        }

        // When there is no network connection, dataCompletion is skipped for this fix.
        if (NetworkUtils.isConnected()) {
            activity.dataCompletion(LocationData.thrityTime(aMapLocation))
        }
        KanCameraActivity.captureInfoMap["capture_region_name"] = aMapLocation.city
        KanCameraActivity.captureInfoMap["capture_area"] = aMapLocation.district
        KanCameraActivity.captureInfoMap["capture_street"] = aMapLocation.street
        // This tests whether the media area text is a substring of the comma-separated list, so an
        // empty label text also matches.
        if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外".contains(activity.findViewById<TextView>(R.id.tv_media_area).text.toString())) {
            // keepstaion becomes the street plus the street number, or stays empty when the fix
            // has no street.
            if (aMapLocation.street.isEmpty()) {
                activity.keepstaion = ""
            } else {
                activity.keepstaion = aMapLocation.street + aMapLocation.streetNum
            }
        }
    }
}

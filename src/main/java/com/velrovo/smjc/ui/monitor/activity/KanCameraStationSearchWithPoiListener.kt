/*
 * Maps a station search response into at most 20 PoiSearchItem rows for the address dialog, just
 * as the plain station listener does. It then uses the dataPoi list given at construction to
 * decide whether to reset the station label. The reset is posted through runOnUiThread and happens
 * only when the first POI has a title, the camera address label is filled, and
 * CameraTimeDialog.saveStation is not 1. Errors and token refresh callbacks are ignored.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.response.StationModel
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.widget.dialog.CameraTimeDialog

internal class KanCameraStationSearchWithPoiListener(
    private val activity: KanCameraActivity,
    private val dataPoi: List<PoiSearchItem>
) : ResponseListener<StationModel> {
    override fun onSuccess(data: StationModel, msg: String) {
        val dataList: MutableList<PoiSearchItem> = java.util.ArrayList()
        // Entries beyond the first 20 are dropped. Both branches build the rows in the same way.
        if (data.reporting.size > 20) {
            for (i in data.reporting.subList(0, 20).indices) {
                val item = PoiSearchItem()
                item.address = data.reporting[i].album_address
                // An empty latitude or longitude maps to 0.0. Any other value must parse as a
                // Double.
                item.lat = if (data.reporting[i].album_lat.isEmpty()) 0.0 else data.reporting[i].album_lat.toDouble()
                item.lng = if (data.reporting[i].album_lng.isEmpty()) 0.0 else data.reporting[i].album_lng.toDouble()
                // A null, empty or "0" distance is kept as is. Otherwise it is re-rendered as a
                // Double string, so "7" becomes "7.0".
                if (data.reporting[i].distance.isNullOrEmpty() || data.reporting[i].distance == "0") {
                    item.distance = data.reporting[i].distance
                } else {
                    item.distance = data.reporting[i].distance.toDouble().toString()
                }
                item.title = data.reporting[i].album_name
                item.album_status = data.reporting[i].album_status
                dataList.add(item)
            }
        } else {
            for (i in data.reporting.indices) {
                val item = PoiSearchItem()
                item.address = data.reporting[i].album_address
                item.lat = if (data.reporting[i].album_lat.isEmpty()) 0.0 else data.reporting[i].album_lat.toDouble()
                item.lng = if (data.reporting[i].album_lng.isEmpty()) 0.0 else data.reporting[i].album_lng.toDouble()
                if (data.reporting[i].distance.isNullOrEmpty() || data.reporting[i].distance == "0") {
                    item.distance = data.reporting[i].distance
                } else {
                    item.distance = data.reporting[i].distance.toDouble().toString()
                }
                item.title = data.reporting[i].album_name
                item.album_status = data.reporting[i].album_status
                dataList.add(item)
            }
        }
        // An empty reporting list clears the dialog with a blank name; dataPoi must be non-empty below.
        activity.addressDialog.setData(data.reporting.firstOrNull()?.album_name ?: "", dataList)
        // Only the first POI's title is checked, and the rest of dataPoi is not read here.
        if (dataPoi[0].title.isNotEmpty()) {
            LogUtils.d("定位赋值2" + dataPoi[0].title)
            // While the camera address label is still blank, the station label keeps whatever it
            // shows.
            if (activity.findViewById<TextView>(R.id.tv_camera_address).text.toString().isNotEmpty()) {
                activity.runOnUiThread {
                    // saveStation is read when the posted block runs, not when onSuccess is
                    // called. A value of 1 keeps the station the user already chose.
                    if (CameraTimeDialog.saveStation != 1) {
                        activity.findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
                    }
                }
            }
        }
    }

    override fun onTokenRefresh() {}
    override fun onError(error: String) {}
}

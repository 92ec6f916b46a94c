/*
 * Maps a station search response into at most 20 PoiSearchItem rows for the activity's address
 * dialog. It then resets the station label to the prompt text. Errors and token refresh callbacks
 * are ignored.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.response.StationModel

internal class KanCameraStationSearchListener(private val activity: KanCameraActivity) :
    ResponseListener<StationModel> {
    override fun onSuccess(data: StationModel, msg: String) {
        val dataList: MutableList<PoiSearchItem> = ArrayList()
        // Only the first 20 reporting entries become rows. The two branches differ only in the
        // loop range.
        if (data.reporting.size > 20) {
            // The sublist's indices are 0 to 19, and they are used to index the full reporting
            // list.
            for (i in data.reporting.subList(0, 20).indices) {
                val item = PoiSearchItem()
                item.address = data.reporting[i].album_address
                item.lat = if (data.reporting[i].album_lat.isEmpty()) 0.0 else {
                    data.reporting[i].album_lat.toDouble()
                }
                item.lng = if (data.reporting[i].album_lng.isEmpty()) 0.0 else {
                    data.reporting[i].album_lng.toDouble()
                }
                // A null, empty or "0" distance is copied unchanged. Any other distance is
                // normalised through Double, so "12" becomes "12.0" and "3.50" becomes "3.5".
                if (data.reporting[i].distance.isNullOrEmpty() ||
                    data.reporting[i].distance == "0"
                ) {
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
                item.lat = if (data.reporting[i].album_lat.isEmpty()) 0.0 else {
                    data.reporting[i].album_lat.toDouble()
                }
                item.lng = if (data.reporting[i].album_lng.isEmpty()) 0.0 else {
                    data.reporting[i].album_lng.toDouble()
                }
                if (data.reporting[i].distance.isNullOrEmpty() ||
                    data.reporting[i].distance == "0"
                ) {
                    item.distance = data.reporting[i].distance
                } else {
                    item.distance = data.reporting[i].distance.toDouble().toString()
                }
                item.title = data.reporting[i].album_name
                item.album_status = data.reporting[i].album_status
                dataList.add(item)
            }
        }
        // Uses the first station's name; an empty reporting list passes a blank name.
        activity.addressDialog.setData(data.reporting.firstOrNull()?.album_name ?: "", dataList)
        // With the label back on the prompt text, KanCameraLocationListener calls gaodeMap again
        // on its next location fix.
        activity.findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
    }

    override fun onError(error: String) {}
    override fun onTokenRefresh() {}
}

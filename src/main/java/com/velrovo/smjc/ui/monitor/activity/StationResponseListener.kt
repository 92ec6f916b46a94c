/*
 * Turns a StationModel response into PoiSearchItem rows for the camera activity's address dialog,
 * then posts an address label update with runOnUiThread. Only onSuccess does any work.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.response.StationModel
import com.velrovo.smjc.widget.dialog.CameraTimeDialog

internal class StationResponseListener(
    private val activity: KanCameraActivity
) : ResponseListener<StationModel> {

    override fun onError(error: String) {

    }

    override fun onTokenRefresh() {

    }

    override fun onSuccess(model: StationModel, msg: String) {
        val dataList = mutableListOf<PoiSearchItem>()

        // Caps the rows at 20: 35 stations give the first 20, 7 give all 7, none give an empty
        // list.
        var max = 20
        if (model.reporting.size <= max) {
            max = model.reporting.size
        }

        for (f in model.reporting.subList(0, max)) {
            val bean = PoiSearchItem()
            bean.address = f.album_address
            bean.lat = if (f.album_lat.isEmpty()) 0.0 else f.album_lat.toDouble()
            bean.lng = if (f.album_lng.isEmpty()) 0.0 else f.album_lng.toDouble()
            // Null, empty or "0" distances stay as text, null becoming empty; others are reparsed,
            // so "12" shows as "12.0".
            bean.distance =
                if (f.distance.isNullOrEmpty() || f.distance == "0") f.distance.orEmpty() else f.distance!!.toDouble()
                    .toString()
            bean.title = f.album_name
            bean.album_status = f.album_status
            dataList.add(bean)
        }

        // The dialog title comes from the first entry; an empty reporting list passes a blank name.
        activity.addressDialog.setData(model.reporting.firstOrNull()?.album_name ?: "", dataList)
        activity.runOnUiThread {
            // With saveStation 1 the label shows the station extra only when it is non-empty;
            // otherwise it gets a fixed prompt.
            if (CameraTimeDialog.saveStation == 1) {
                if (activity.intent.getStringExtra("station").toString().isNotEmpty()) {
                    activity.findViewById<TextView>(R.id.tv_address).text =
                        activity.intent.getStringExtra("station").toString()
                }

            } else {
                activity.findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
            }
        }

    }
}

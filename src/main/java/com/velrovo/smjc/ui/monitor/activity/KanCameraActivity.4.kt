package com.velrovo.smjc.ui.monitor.activity

import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolCameraManager
import com.raizlabs.android.dbflow.sql.language.SQLite

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {
    var monitorType = 0
    var keepstaion = ""
    private var list: List<CameraMediaTypeItem>? = null
    private var area: String? = null

    private fun initPoi(media_area: String, locationInfo: LocationInfo?) {
        findViewById<TextView>(R.id.tv_camera_date).text = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + " " + TimeFormatUtil.getWeek()
        // An empty media_area falls back to the area field, which may be null.
        val poiMedia = if (media_area.isEmpty()) area else media_area
        CameraPoiSearchUtil.poiSearch(this, poiMedia, if (captureInfoMap["capture_region_name"] != null) captureInfoMap["capture_region_name"].toString() else MyApplication.locationInfo?.region_name.toString(), object : PoiSearchListener {
            override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                // The refresh spin is stopped one second later, and only if it is running.
                if (findViewById<ImageView>(R.id.iv_refresh).animation != null) {
                    Handler().postDelayed({
                        findViewById<ImageView>(R.id.iv_refresh).clearAnimation()
                    }, 1000)
                }


                // With no POI results, pending ids in idList are left for a later search.
                if (data.isNotEmpty()) {
                    if (EventKey.idList.size > 0) {
                        if (monitorType == 1) {
                            // Requires an Int "user_id" in ACache; the cast throws when it is
                            // absent.
                            val list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.id.`in`(EventKey.idList), MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)).orderBy(MonitorModel_Table.id, false).queryList()
                            for (i in list.indices) {
                                Log.e("定位补全" + list[i].id)
                                // Records whose monitor_date fails compareDate are skipped but
                                // still dropped from idList below, so they are never retried.
                                if (!TimeFormatUtil.compareDate(list[i].monitor_date)) {
                                    continue
                                }
                                // The query already limits records to idList, so this loop only
                                // adds repeats: an id listed twice in idList is passed to
                                // forlistKeep twice.
                                for (full in EventKey.idList.indices) {
                                    if (list[i].id == EventKey.idList[full]) {
                                        forlistKeep(list[i], locationInfo)
                                    }
                                }
                            }
                            // Clearing idList after the pass keeps the next search from filling
                            // the same records again.
                            EventKey.idList = ArrayList()
                        } else if (monitorType == 8) {
                            // Monitor type 8 updates stored records of type 2, not type 8.
                            val list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.id.`in`(EventKey.idList), MonitorModel_Table.monitor_type.`is`(2), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)).orderBy(MonitorModel_Table.id, false).queryList()
                            for (i in list.indices) {
                                if (!TimeFormatUtil.compareDate(list[i].monitor_date)) {
                                    continue
                                }
                                for (full in EventKey.idList.indices) {
                                    if (list[i].id == EventKey.idList[full]) {
                                        forlistKeep(list[i], locationInfo)
                                    }
                                }
                            }
                            EventKey.idList = ArrayList()
                        } else {
                            val list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.id.`in`(EventKey.idList), MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)).orderBy(MonitorModel_Table.id, false).queryList()
                            for (i in list.indices) {
                                if (!TimeFormatUtil.compareDate(list[i].monitor_date)) {
                                    continue
                                }
                                for (full in EventKey.idList.indices) {
                                    if (list[i].id == EventKey.idList[full]) {
                                        forlistKeep(list[i], locationInfo)
                                    }
                                }
                            }
                            EventKey.idList = ArrayList()
                        }

                        // Location is stopped and the screen closed only after the pending records
                        // have been filled with this result.
                        if (back) {
                            LocationManager.getInstance(mContext!!).stopLocation()
                            LocationManager.getInstance(mContext!!).onDestroy()
                            finish()
                            back = false
                        }
                    }


                    // Also fills every record of this monitor type whose station is still empty.
                    // For type 8 this looks up type 8, unlike the pass above.
                    val listNull = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.monitor_station.`is`(""), MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)).orderBy(MonitorModel_Table.id, false).queryList()
                    if (listNull.size > 0) {
                        (0 until listNull.size).forEach {
                            forlistKeep2(listNull[it], locationInfo)
                        }
                    }





                    // Type 1 takes the media area from ACache, other types from the on-screen
                    // field.
                    if (monitorType == 1) {
                        listKeep(MonitorModel(), locationInfo, true, ACache.get(this@KanCameraActivity).getAsString("tv_media_area").toString(), false)
                    } else {
                        listKeep(MonitorModel(), locationInfo, true, findViewById<TextView>(R.id.tv_media_area).text.toString(), false)
                    }
                } else {
                    // An empty result clears the station and address so an earlier choice is not
                    // saved with this capture.
                    findViewById<TextView>(R.id.tv_address).text = "请选择媒体站点"
                    captureInfoMap["monitor_station"] = ""
                    captureInfoMap["monitor_address"] = ""
                    addressDialog.setData("", ArrayList<String>())
                }
            }
        }, if (captureInfoMap["capture_lat"] != null) {
            captureInfoMap["capture_lat"].toString().toDouble()
        } else {
            MyApplication.locationInfo?.latitude ?: 0.0
        }, if (captureInfoMap["capture_lng"] != null) {
            captureInfoMap["capture_lng"].toString().toDouble()
        } else {
            MyApplication.locationInfo?.longitude ?: 0.0
        }, 10000, keepstaion)
    }
}

package com.velrovo.smjc.ui.monitor.activity

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.widget.dialog.CameraDiaolog
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.jetbrains.anko.startActivity

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {

    private var monitorType = 0
    private var keepstaion: String = ""

    /**
     * These live in the companion, so every instance of this screen shares them and they outlive a
     * recreated activity; positionRecode must stay a valid index into albumsList.
     */
    companion object {
        private var positionRecode = 0
        private var albumsList: List<TaskUploadPhotoListModel> = emptyList()
        private var captureInfoMap: HashMap<String, Any?> = HashMap()
    }

    private lateinit var list: List<CameraMediaTypeItem>

    /**
     * Switches the layouts before the search starts, then searches around the capture point, or
     * the last known location if none was captured.
     */
    fun forlistKeep(list: MonitorModel, locationInfo: LocationInfo) {
        findViewById<LinearLayout>(R.id.llayout_net).visibility=View.GONE
        findViewById<LinearLayout>(R.id.layout_water).visibility=View.VISIBLE
        // Lat and lng are parsed from the map's string form, so a non-numeric value throws
        // NumberFormatException; when neither the map nor MyApplication.locationInfo has a value,
        // 0.0 is sent. With no map entry and a null locationInfo, the region name becomes the text
        // "null".
        CameraPoiSearchUtil.poiSearch(this, list.media_area_name, captureInfoMap["capture_region_name"]?.toString() ?: MyApplication.locationInfo?.region_name.toString(), forlistKeepListener1(list, this, locationInfo),
                captureInfoMap["capture_lat"]?.toString()?.toDouble()
                        ?: MyApplication.locationInfo?.latitude ?: 0.0, captureInfoMap["capture_lng"]?.toString()?.toDouble()
                ?: MyApplication.locationInfo?.longitude
                ?: 0.0, 10000, keepstaion)

    }

    /**
     * Same search as forlistKeep, but results go to forlistKeepListener2.
     */
    fun forlistKeep2(list: MonitorModel, locationInfo: LocationInfo) {
        findViewById<LinearLayout>(R.id.llayout_net).visibility=View.GONE
        findViewById<LinearLayout>(R.id.layout_water).visibility=View.VISIBLE
        CameraPoiSearchUtil.poiSearch(this, list.media_area_name, captureInfoMap["capture_region_name"]?.toString()
                ?: MyApplication.locationInfo?.region_name.toString(), forlistKeepListener2(list, this, locationInfo),
                captureInfoMap["capture_lat"]?.toString()?.toDouble() ?: MyApplication.locationInfo?.latitude
                ?: 0.0, captureInfoMap["capture_lng"]?.toString()?.toDouble() ?: MyApplication.locationInfo?.longitude
                ?: 0.0, 10000, keepstaion)

    }

    // Queries the current user's records that have a file but still lack address or location fields
    fun dataCompletion(data: LocationInfo) {

        var listQuery: List<MonitorModel>

        if (monitorType == 1) {


            // The OR group matches a record if any one of address, region, lat, lng or station is
            // still blank or zero; it is ANDed with the type, user and file conditions. The
            // user_id cast throws if nothing is cached under that key.
            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.main_file_path.isNot(""),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()


        } else if (monitorType == 8) {

            // Type 8 has no rows of its own: it reads records stored with monitor_type 2, so
            // changing either number splits the two screens' data.
            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.monitor_type.`is`(2),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()

        } else {


            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.monitor_type.`is`(monitorType),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
        }





        beginCompletion(listQuery, data)
    }


    /**
     * Only records that pass compareDate on monitor_date start a search; each one starts its own
     * poiSearch, and an empty list does nothing.
     */
    private fun beginCompletion(list: List<MonitorModel>, data: LocationInfo) {
        if (list.size > 0) {
            for (i in list.indices) {
                LogUtils.d("定位补全" + list[i].id)
                if (TimeFormatUtil.compareDate(list[i].monitor_date)) {
                    forlistKeep(list[i], data)
                }
            }
        }
    }

    /**
     * Uses the same three queries and date filter as dataCompletion, so the count matches the
     * number of searches beginCompletion would start.
     */
    private fun dataCompletionShow(): Int {

        var listQuery: List<MonitorModel>
        var num = 0

        if (monitorType == 1) {


            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.main_file_path.isNot(""),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()

            num = listNum(listQuery)

            return num


        } else if (monitorType == 8) {

            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.monitor_type.`is`(2),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()

            num = listNum(listQuery)

            return num

        } else {


            listQuery = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.monitor_type.`is`(monitorType),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            OperatorGroup.clause().or(MonitorModel_Table.capture_address.`is`("")).or(MonitorModel_Table.capture_region_name.`is`(""))
                                    .or(MonitorModel_Table.capture_lat.`is`(0.0))
                                    .or(MonitorModel_Table.capture_lng.`is`(0.0))
                                    .or(MonitorModel_Table.monitor_station.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()

            num = listNum(listQuery)



            return num
        }
    }

    /**
     * Example: three rows where compareDate is true for two of them returns 2.
     */
    private fun listNum(listQuery: List<MonitorModel>): Int {
        var num = 0
        for (i in listQuery.indices) {
            if (TimeFormatUtil.compareDate(listQuery[i].monitor_date)) {
                num++
            }
        }
        return num
    }

    /**
     * Wires the tip, screen-cover, navigation and search buttons; the dialogs are built on each
     * click.
     */
    private fun remindTip() {

        findViewById<ImageView>(R.id.remindTip).setOnClickListener {
            val cameraDiaolog = CameraDiaolog(this, this)
            cameraDiaolog.setTipContent("无网数据处理", "如遇没有网络的情形，拍摄后请继续等待网络接通，待地址参数补充完整；\n" +
                    "如遇闪退、手机断电等情形，请在120分钟内重新登录，以保证监测参数补充完整。")
            cameraDiaolog.show()
        }

        findViewById<TextView>(R.id.heiping).setOnClickListener {
            cameraWebviewlog.setTipContent("启动屏幕遮挡期间不能最小化程序，不能手机锁屏,否则将自动停止录像;点击屏幕左上角退出遮挡。为保证长时间录像稳定性,建议关闭手机设置“十目监测”APP对应电量优化选项。",
                    "https://www.baidu.com/")
            cameraWebviewlog.show();
        }


        findViewById<TextView>(R.id.navigation).setOnClickListener {

            // With no albums loaded, the same 5-second warning is shown.
            if (albumsList.size > 0) {

                // Latitude is compared as text, so only the exact string "0.0" counts as having no
                // location, and the warning is shown in place of the map.
                if (albumsList[positionRecode].lat == "0.0") {

                    findViewById<LinearLayout>(R.id.warning).visibility = View.VISIBLE
                    // A no-argument Handler posts to this thread's Looper, here the main one; the
                    // warning hides itself after 5000 ms.
                    Handler().postDelayed({
                        findViewById<LinearLayout>(R.id.warning).visibility = View.GONE

                    }, 5000)
                } else {

                    // If the "station" extra is missing, toString() passes the text "null" on as
                    // monitor_station.
                    startActivity<TaskMapActivity>("monitor_station" to intent.getStringExtra("station").toString(), "lat" to albumsList[positionRecode].lat, "lng" to albumsList[positionRecode].lng,
                            "album_name" to albumsList[positionRecode].name)


                }

            } else {


                findViewById<LinearLayout>(R.id.warning).visibility = View.VISIBLE
                Handler().postDelayed({
                    findViewById<LinearLayout>(R.id.warning).visibility = View.GONE
                }, 5000)


            }


        }

        findViewById<ImageView>(R.id.camera_search).setOnClickListener {
            val cameraDiaolog = CameraDiaolog(this, this)
            cameraDiaolog.setTipContent("漂浮垃圾处理", "请在拍摄目标时将水面漂浮物质完全抠出，手机离桥面距离1米为宜；")
            cameraDiaolog.show()
        }
    }


}

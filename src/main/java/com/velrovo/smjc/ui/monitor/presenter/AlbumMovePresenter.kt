/*
 * Builds a monitoring record from a loosely typed task map, stores it in the local database and
 * reports the outcome to the attached view. saveMonitorPhoto reads each field with a fallback
 * default and stamps the current time. It then derives a unique storage path from the monitor
 * type, inserts the record and passes it back with its new id through onMainSaveSuccess, or calls
 * onFailed. saveModel touches neither the database nor the view and only returns a new object.
 */
package com.velrovo.smjc.ui.monitor.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.ui.monitor.view.AlbumMoveView
import com.velrovo.smjc.util.TimeFormatUtil
import java.io.File
import java.util.UUID

class AlbumMovePresenter : BasePresenter<AlbumMoveView>() {

    /**
     * 保存监播主数据
     * @param monitorMap HashMap<String, Any> 任务信息
     */
    fun saveMonitorPhoto(monitorMap: HashMap<String, Any>) {

        // Values are read with as Int?, so a missing or null key gives 0, but a value of another
        // type, such as a Long, throws ClassCastException instead of defaulting.
        val monitor_type: Int = monitorMap["monitor_type"] as Int? ?: 0
        val monitor_task_id: Int = monitorMap["monitor_t_id"] as Int? ?: 0
        // One timestamp is taken so that monitor_date, monitor_time and the date segment of the
        // path below all describe the same instant.
        val timeMillis: Long = System.currentTimeMillis()

        val model = MonitorModel()
        model.monitor_user_id = monitorMap["monitor_user_id"] as Int? ?: 0
        model.monitor_type = monitor_type
        model.monitor_task_id = monitor_task_id
        model.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", timeMillis)
        model.monitor_time = timeMillis
        // abnormal is only filled when isVideoError is stored as an Int equal to 1; any other type
        // or value leaves abnormal unassigned here.
        if (monitorMap["isVideoError"] is Int && (monitorMap["isVideoError"] as Number).toInt() == 1) {
            model.abnormal = monitorMap["abnormal"]?.toString() ?: ""
        }

        model.monitor_package_name = monitorMap["monitor_package_name"]?.toString() ?: ""
        model.monitor_package_id = monitorMap["monitor_package_id"] as Int? ?: 0
        model.monitor_company_name = monitorMap["monitor_company_name"]?.toString() ?: ""
        // monitor_company_id is read as Long, unlike the other numeric ids, so an Int stored under
        // this key throws ClassCastException.
        model.monitor_company_id = monitorMap["monitor_company_id"] as Long? ?: 0
        model.monitor_station = monitorMap["monitor_station"]?.toString() ?: ""
        model.monitor_address = monitorMap["monitor_address"]?.toString() ?: ""
        model.media_area_name = monitorMap["media_area_name"]?.toString() ?: ""
        model.media_area = monitorMap["media_area"] as Int? ?: 0
        model.media_type_name = monitorMap["media_type_name"]?.toString() ?: ""
        model.media_id = monitorMap["media_id"] as Int? ?: 0
        model.capture_region_name = monitorMap["capture_region_name"]?.toString() ?: ""
        model.capture_area = monitorMap["capture_area"]?.toString() ?: ""
        model.capture_country = monitorMap["capture_country"]?.toString() ?: ""
        model.capture_street = monitorMap["capture_street"]?.toString() ?: ""
        model.capture_address = monitorMap["capture_address"]?.toString() ?: ""
        model.capture_lat = monitorMap["capture_lat"]?.toString()?.toDouble() ?: 0.0
        model.capture_lng = monitorMap["capture_lng"]?.toString()?.toDouble() ?: 0.0
        model.album_name = monitorMap["album_name"]?.toString() ?: ""
        model.cover_image = ""
        model.origin_type = monitorMap["origin_type"] as Int? ?: 0
        //主名称生成
        val folderType = when (monitor_type) {
            // Example: type 2 with task id 15 gives smjc_app/taskhandgoods/15/, then the day as
            // yyyy-MM-dd, then a random UUID; the UUID gives every saved record its own path, even
            // for the same task and day.
            1 -> "smjc_app/tripartite${File.separator}${monitor_task_id}${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd", timeMillis)}${File.separator}${UUID.randomUUID()}"
            2 -> "smjc_app/taskhandgoods${File.separator}${monitor_task_id}${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd", timeMillis)}${File.separator}${UUID.randomUUID()}"
            3 -> "smjc_app/complaint${File.separator}${monitor_task_id}${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd", timeMillis)}${File.separator}${UUID.randomUUID()}"
            4 -> "smjc_app/specialty${File.separator}${monitor_task_id}${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd", timeMillis)}${File.separator}${UUID.randomUUID()}"
            6 -> "smjc_app/research${File.separator}${monitor_task_id}${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd", timeMillis)}${File.separator}${UUID.randomUUID()}"
            7 -> "smjc_app/survey${File.separator}${monitor_task_id}${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd", timeMillis)}${File.separator}${UUID.randomUUID()}"
            else -> "smjc_app${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd", timeMillis)}${File.separator}${UUID.randomUUID()}"
        }

        // Types other than 1 to 4, 6 and 7, including 5 and the default 0, take the else branch
        // and get smjc_app/<day>/<uuid> with no category or task id segment.
        model.main_file_name = folderType

        // insert returns the new row id; a value of 0 or less is treated as failure and the view
        // gets onFailed instead.
        val modelId = model.insert()
        if (modelId > 0) {
            //回写自增id
            model.id = modelId
            mView?.onMainSaveSuccess(model)
        } else {
            mView?.onFailed(error = "保存失败")
        }
    }

    /**
     * 复制监播任务数据信息
     *
     * @param model MonitorModel 监播任务数据信息
     * @return MonitorModel 监播任务数据对象
     */
    fun saveModel(model: MonitorModel): MonitorModel {
        // Builds a new object and returns it unsaved; id and album_name are not copied, so the
        // copy carries neither the source's row id nor its album name.
        val saveModel = MonitorModel()
        saveModel.monitor_user_id = model.monitor_user_id
        saveModel.monitor_type = model.monitor_type
        saveModel.monitor_task_id = model.monitor_task_id
        saveModel.monitor_date = model.monitor_date
        saveModel.monitor_time = model.monitor_time
        saveModel.abnormal = model.abnormal
        saveModel.monitor_package_name = model.monitor_package_name
        saveModel.monitor_package_id = model.monitor_package_id
        saveModel.monitor_company_name = model.monitor_company_name
        saveModel.monitor_company_id = model.monitor_company_id
        saveModel.monitor_station = model.monitor_station
        saveModel.monitor_address = model.monitor_address
        saveModel.media_area_name = model.media_area_name
        saveModel.media_area = model.media_area
        saveModel.media_type_name = model.media_type_name
        saveModel.media_id = model.media_id
        saveModel.capture_region_name = model.capture_region_name
        saveModel.capture_area = model.capture_area
        saveModel.capture_country = model.capture_country
        saveModel.capture_street = model.capture_street
        saveModel.capture_address = model.capture_address
        saveModel.capture_lat = model.capture_lat
        saveModel.capture_lng = model.capture_lng
        saveModel.cover_image = model.cover_image
        saveModel.origin_type = model.origin_type
        saveModel.main_file_name = model.main_file_name
        return saveModel
    }

}

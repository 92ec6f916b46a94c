/*
 * Copies a monitoring point's details into a new MonitorModel, stamps it with the current time,
 * builds a photo storage path from the monitor type, task id and day, and inserts the record.
 * saveMonitorPhoto only reads the passed model and never writes back to it. The caller learns only
 * whether the insert returned a number above zero.
 */
package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.util.TimeFormatUtil
import java.io.File
import java.util.UUID

object SqlMonitorUtil {
    /**
     * @param model 监测点信息
     * 保存至MonitorModel
     */
    fun saveMonitorPhoto(model: MonitorModel): Boolean {
        // type picks the top folder in main_file_name below, and task_id becomes the next path
        // segment for types 1, 2, 3, 4, 6 and 7.
        val type = model.monitor_type
        val task_id = model.monitor_task_id
        // The clock is read once so that monitor_date, monitor_time and the date folder in the
        // path all describe the same instant, even if the call runs across midnight.
        val nowTime = System.currentTimeMillis()
        // A fresh object is built and inserted instead of the passed model, so the caller's model
        // is left unchanged and never receives the new id.
        val MonitorNew = MonitorModel()
        MonitorNew.monitor_user_id = model.monitor_user_id
        MonitorNew.monitor_type = type
        MonitorNew.monitor_task_id = task_id
        // With the pattern "yyyy-MM-dd HH:mm:ss" this is a readable copy of monitor_time, down to
        // the second.
        MonitorNew.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", nowTime)
        MonitorNew.monitor_time = nowTime
        MonitorNew.abnormal = model.abnormal
        MonitorNew.monitor_package_name = model.monitor_package_name
        MonitorNew.monitor_package_id = model.monitor_package_id
        MonitorNew.monitor_company_name = model.monitor_company_name
        MonitorNew.monitor_company_id = model.monitor_company_id
        MonitorNew.monitor_station = model.monitor_station
        MonitorNew.monitor_address = model.monitor_address
        MonitorNew.media_area_name = model.media_area_name
        MonitorNew.media_area = model.media_area
        MonitorNew.media_type_name = model.media_type_name
        MonitorNew.media_id = model.media_id
        MonitorNew.capture_region_name = model.capture_region_name
        MonitorNew.capture_area = model.capture_area
        MonitorNew.capture_country = model.capture_country
        MonitorNew.capture_street = model.capture_street
        MonitorNew.capture_address = model.capture_address
        MonitorNew.capture_lat = model.capture_lat
        MonitorNew.capture_lng = model.capture_lng
        MonitorNew.album_name = model.album_name
        MonitorNew.cover_image = model.cover_image
        MonitorNew.origin_type = model.origin_type
        MonitorNew.main_file_path = ""
        // For example, type 2 with task_id 15 gives
        // "smjc_app/taskhandgoods/15/<yyyy-MM-dd>/<uuid>" where File.separator is "/". Type 5 and
        // any unlisted type fall to else, which has no task folder:
        // "smjc_app/<yyyy-MM-dd>/<uuid>". The random UUID keeps two saves on the same task and day
        // from sharing a name.
        MonitorNew.main_file_name =
            when (type) {
                1 -> {
                    "smjc_app/tripartite" + File.separator + task_id + File.separator +
                            TimeFormatUtil.timeFormat("yyyy-MM-dd", nowTime) + File.separator +
                            UUID.randomUUID().toString()
                }
                2 -> {
                    "smjc_app/taskhandgoods" + File.separator + task_id + File.separator +
                            TimeFormatUtil.timeFormat("yyyy-MM-dd", nowTime) + File.separator +
                            UUID.randomUUID().toString()
                }
                3 -> {
                    "smjc_app/complaint" + File.separator + task_id + File.separator +
                            TimeFormatUtil.timeFormat("yyyy-MM-dd", nowTime) + File.separator +
                            UUID.randomUUID().toString()

                }
                4 -> {
                    "smjc_app/specialty" + File.separator + task_id + File.separator +
                            TimeFormatUtil.timeFormat("yyyy-MM-dd", nowTime) + File.separator +
                            UUID.randomUUID().toString()
                }
                6 -> {
                    "smjc_app/research" + File.separator + task_id + File.separator +
                            TimeFormatUtil.timeFormat("yyyy-MM-dd", nowTime) + File.separator +
                            UUID.randomUUID().toString()
                }
                7 -> {
                    "smjc_app/survey" + File.separator + task_id + File.separator +
                            TimeFormatUtil.timeFormat("yyyy-MM-dd", nowTime) + File.separator +
                            UUID.randomUUID().toString()
                }
                else -> {
                    "smjc_app" + File.separator + TimeFormatUtil.timeFormat("yyyy-MM-dd", nowTime) +
                            File.separator + UUID.randomUUID().toString()
                }
            }
        val result = MonitorNew.insert()
        // Only a result above zero counts as success and is kept as the id. Zero or a negative
        // value returns false and leaves id unset.
        return if (result > 0) {
            MonitorNew.id = result
            //插入成功
            true
        } else {
            false
        }

    }
}

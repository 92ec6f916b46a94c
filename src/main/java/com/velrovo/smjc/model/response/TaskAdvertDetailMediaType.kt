/*
 * Carries one media type entry of a task advert detail as a serializable value holding counts,
 * names, ids, a price string and camera area items.
 */
package com.velrovo.smjc.model.response

import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import java.io.Serializable

/**
 * Every field has a default, so a no-argument instance exists; Java serialization also needs each
 * CameraMediaAreaItem in media_camera to be serializable.
 */
data class TaskAdvertDetailMediaType(
    var execution_total: Int = 0,
    var max_total: Int = 0,
    var media_area_name: String = "",
    var media_type_name: String = "",
    var media_task_id: Int = 0,
    var media_status: Int = 0,
    var wj_link: String = "",
    var media_type_draft_num: Int = 0,
    var media_type_zhua_num: Int = 0,
    var media_type_upload_num: Int = 0,
    var station_num: Int = 0,
    var mt_id: Int = 0,
    var media_area: Int = 0,
    var pass_total: Int = 0,
    var price: String = "",
    var task_number: Int = 0,
    var camera_type: Int = 0,//枪机类型
    var mt_ids: ArrayList<Int> = ArrayList(),
    var execute_user_total: Int = 0,
    var tft_station: String = "",//投放站址
    var custom_media: Int = 0,//是否自定义
    var media_camera: List<CameraMediaAreaItem> = emptyList(),

    ) : Serializable

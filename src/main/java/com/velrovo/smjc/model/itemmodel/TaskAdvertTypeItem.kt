/*
 * Mutable data class holding one media task entry's names, ids, counts, flags and links. Every
 * property has a default, so it can be built with no arguments, and collections start empty rather
 * than null. As a data class it gets equals, hashCode, toString and copy over all properties.
 */
package com.velrovo.smjc.model.itemmodel

data class TaskAdvertTypeItem(
    var media_scene_name: String = "",
    var media_task_id: Int = 0,
    var media_area_name: String = "",
    var wj_link: String = "",
    var media_area: Int = 0,
    var media_type_name: String = "",
    var media_id: Int = 0,
    var media_ids: ArrayList<Int> = arrayListOf(),
    var media_type_total1: Int = 0,
    var media_type_total2: Int = 0,
    var media_type_total3: Int = 0,
    var media_type_enable: Boolean = false,
    var media_status: Int = 0,
    var media_camera_type: Int = 0,
    var media_type_draft_num: Int = 0,
    var media_type_zhua_num: Int = 0,
    var media_type_upload_num: Int = 0,
    var station_num: Int = 0,
    var execute_user_total: Int = 0,
    var tft_station: String = "",
    var custom_media: Int = 0,
    var media_camera: List<CameraMediaAreaItem> = listOf(),
)

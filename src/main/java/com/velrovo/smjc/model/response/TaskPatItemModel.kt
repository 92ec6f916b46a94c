/*
 * Holds one record as a flat set of mutable string and integer properties, each with a default,
 * plus an untyped images list whose elements carry no declared type.
 */
package com.velrovo.smjc.model.response

/**
 * Every parameter has a default, so a no-argument constructor also exists; equals, hashCode and
 * copy cover all thirty properties, and because they are vars, changing one after hashing alters
 * the hash.
 */
data class TaskPatItemModel(
    var abnormal: String = "",
    var address: String = "",
    var album_id: Int = 0,
    var album_name: String = "",
    var area: String = "",
    var file_size: String = "",
    var id: Int = 0,
    var images: List<Any> = listOf(),
    var is_oss: Int = 0,
    var lat: String = "",
    var lng: String = "",
    var local_address: String = "",
    var media_area: Int = 0,
    var media_id: Int = 0,
    var media_name: String = "",
    var monitor_date: String = "",
    var monitor_time: Int = 0,
    var origin_type: Int = 0,
    var path: String = "",
    var reason: String = "",
    var region_id: Int = 0,
    var remark: String = "",
    var station: String = "",
    var task_name: String = "",
    var thg_id: Int = 0,
    var type: Int = 0,
    var user_name: String = "",
    var uuid: Int = 0,
    var video_path: String = "",
    var yuantu: String = ""
)

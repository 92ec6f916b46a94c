/*
 * Holds one monitor record from a response as mutable properties, each defaulting to an empty
 * string, zero, or a new empty list.
 */
package com.velrovo.smjc.model.response

/**
 * Every parameter has a default, so the class can be built with no arguments, and each instance
 * gets its own package_name list.
 */
data class KZMonitorItem(
    var address: String = "",
    var area: String = "",
    var id: Int = 0,
    var tg_id: Int=0,
    var pg_id: Int=0,
    var sl_id: Int=0,
    var image: String = "",
    var local_address: String = "",
    var abnormal: String = "",
    var media_area: Int = 0,
    var media_name: String = "",
    var media_id: Int = 0,
    var monitor_date: String = "",
    var monitor_time: Int = 0,
    var path: String = "",
    var file_size: String = "",
    var region_id: Int = 0,
    var store_name: String = "",
    var type: Int = 0,
    var album_name: String = "",
    var package_name: MutableList<PackageNameItem> = ArrayList(),
    var select: Int = 0,
    var is_oss: Int = 0,
    var station: String = "",
    var user_name: String = ""
)

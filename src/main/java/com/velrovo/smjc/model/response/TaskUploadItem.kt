/*
 * Holds one task upload record in mutable fields. Every field has a default value, so Kotlin also
 * generates a no-argument constructor for it.
 */
package com.velrovo.smjc.model.response

data class TaskUploadItem(
    var address: String = "",
    var local_address: String = "",
    var abnormal: String = "",
    var media_area: Int = 0,
    var media_id: Int = 0,
    var media_name: String = "",
    var monitor_date: String = "",
    var monitor_time: Int = 0,
    var name: String = "",
    var path: String = "",
    var remark: String = "",
    var th_id: Int = 0,
    var thg_id: Int = 0,
    var album_name: String = "",
    var type: Int = 0,
)

/*
 * Mutable holder for one profit list entry, with every field defaulting to an empty string or
 * zero, so an instance built without arguments holds no nulls.
 */
package com.velrovo.smjc.model.response

data class TaskProfitListItem(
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
    var reason: String = "",
    var type: Int = 0,
    var album_name: String = "",
    var yuantu: String = "",
    var thg_id: Int = 0
)

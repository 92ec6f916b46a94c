/*
 * Mirrors KSMonitorItem's fields without abnormal and adds a select Int, with every field
 * defaulting to empty or zero.
 */
package com.velrovo.smjc.model.response

/**
 * Because all parameters have defaults, it can be built with no arguments.
 */
data class KSRecoveryItem(
    var address: String = "",
    var area: String = "",
    var id: Int = 0,
    var image: String = "",
    var local_address: String = "",
    var media_area: Int = 0,
    var media_id: Int = 0,
    var media_name: String = "",
    var monitor_date: String = "",
    var monitor_time: Int = 0,
    var path: String = "",
    var region_id: Int = 0,
    var store_name: String = "",
    var type: Int = 0,
    var select: Int = 0,
)

/*
 * Holds one monitor record whose fields all default to an empty string or zero.
 */
package com.velrovo.smjc.model.response

/**
 * Since every parameter has a default, a no-argument constructor is also generated.
 */
data class KSMonitorItem(
    var address: String = "",
    var area: String = "",
    var id: Int = 0,
    var image: String = "",
    var local_address: String = "",
    var abnormal: String = "",
    var media_area: Int = 0,
    var media_name: String = "",
    var media_id: Int = 0,
    var monitor_date: String = "",
    var monitor_time: Int = 0,
    var path: String = "",
    var region_id: Int = 0,
    var store_name: String = "",
    var type: Int = 0,
)

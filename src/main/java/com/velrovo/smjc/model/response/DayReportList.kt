/*
 * Holds one record's goods, media, region, location and time fields, all mutable with empty-string
 * or zero defaults.
 */
package com.velrovo.smjc.model.response

data class DayReportList(
    var goods_name: String = "",
    var is_oss: Int = 0,
    var lat: String = "",
    var lng: String = "",
    var local_address: String = "",
    var media_area: Int = 0,
    var media_id: Int = 0,
    var media_name: String = "",
    var monitor_time: Int = 0,
    var path: String = "",
    var region_id: Int = 0,
    var region_name: String = "",
    var station: String = "",
    var theme: String = "",
    var type: Int = 0
)

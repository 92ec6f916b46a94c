/*
 * Mutable response model; every field defaults to an empty string, empty list or zero, so
 * no-argument construction works.
 */
package com.velrovo.smjc.model.response

/**
 * The list fields default to read-only empty lists from listOf.
 */
data class InfoDetail(
    var album_name: List<String> = listOf(),
    var begin_time: String = "",
    var camera_type: Int = 0,
    var end_time: String = "",
    var json_param: List<JsonParam> = listOf(),
    var monitor_date: String = "",
    var name: String = "",
    var order_sn: String = "",
    var region_area: String = "",
    var region_area_filter: String = "",
    var status: Int = 0,
    var subtitle: String = "",
    var th_id: Int = 0
)

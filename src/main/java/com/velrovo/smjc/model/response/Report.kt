package com.velrovo.smjc.model.response

/**
 * No field has a default; coordinates and distance are strings, not numbers.
 */
data class Report(
    val album_address: String,//地址
    val album_lat: String,//纬度
    val album_lng: String,//经度
    val album_name: String,//名称
    val album_status: Int,//认证状态
    val distance: String,//距离

)

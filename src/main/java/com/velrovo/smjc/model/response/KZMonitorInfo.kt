/*
 * Holds one inspection record: where it was taken (address, station, coordinates, area), any
 * abnormality, its images and video, the media resource and its price and size, and the user and
 * task. Every property is mutable and has an empty or zero default.
 */
package com.velrovo.smjc.model.response

/**
 * Because every parameter has a default, KZMonitorInfo() builds an empty record, and the generated
 * equals compares all fields, including both lists.
 */
data class KZMonitorInfo(
    // 巡检信息
    var address: String = "",
    var station: String = "",// 站场
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var abnormal: String = "",// 异常
    var area: String = "",// 地级市
    var id: Int = 0,
    var images: List<ChildImage> = emptyList(),
    var local_address: String = "",// 公路编号
    var media_area: Int = 0,// 地面积
    var media_id: Int = 0,
    var media_name: String = "",// 资源点
    var region_name: String = "",// 所属区域
    var monitor_date: String = "",
    var monitor_time: Int = 0,
    var package_name: List<PackageName> = emptyList(),
    var path: String = "",
    var video_path: String = "",
    var album_name: String = "",
    var price: Int = 0,
    var region_id: Int = 0,
    var size: String = "",
    var type: Int = 0,
    var unit: String = "",
    var user_name: String = "",
    var task_name: String = "",// 任务名称
    var remark: String = "" // 描述
)

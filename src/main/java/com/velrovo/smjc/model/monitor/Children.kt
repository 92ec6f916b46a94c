/*
 * Defines a flat record of strings, numbers and an untyped list, where every property is mutable
 * and has a default, so an instance can be built with no arguments and filled in field by field.
 */
package com.velrovo.smjc.model.monitor

/**
 * As a data class, equals, hashCode and copy use all thirty properties, so changing any var after
 * storing an instance in a hash set or map changes its hash.
 */
data class Children(
    var abnormal: String =  "",
    var address: String  = "",
    var album_id: Int  = 0,
    var album_name: String  = "",
    var area: String  = "",
    var file_size: String = "",
    var id: Long  = 0L,
    var images: List<Any> = listOf(),
    var is_oss: Int  = 0,
    var lat: String  = "",
    var lng: String  = "",
    var local_address: String  = "",
    var media_area: Int = 0,
    var media_id: Int  = 0,
    var media_name: String  = "",
    var monitor_date: String  = "",
    var monitor_time: Int  = 0,
    var origin_type: Int = 0,
    var path: String  = "",
    var reason: String  = "",
    var region_id: Int = 0,
    var remark: String  = "",
    var station: String  = "",
    var task_name: String  = "",
    var tg_id: Int  = 0,
    var thg_id: Int  = 0,
    var type: Int  = 0,
    var user_name: String  = "",
    var select: Int = 0,
    var uuid: Int = 0
)

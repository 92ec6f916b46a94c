/*
 * Describes one package entry as a mutable data class; every field defaults to an empty string or
 * zero.
 */
package com.velrovo.smjc.model.response

/**
 * Because every parameter has a default, an instance can be built with no arguments and its fields
 * assigned one at a time.
 */
data class KZPackageItem(
    var name:String = "",
    var add_time:String = "",
    var path:String = "",
    var url:String= "",
    var size:String = "",
    var report_name:String = "",
    var smzh_share:String = "",
    var select:Int = 0,
    var day:Int = 0,
    var expired_time: String = "",
    var monitor_str:String = "",
    var p_id:String = "",
    var package_name:String = "",
    var sp_id:Int = 0,
    var store_id:Int = 0,
    var total:Int = 0,
    var r_id:String = "",
    var down_path: String = "",
    var id:Int = 0

)

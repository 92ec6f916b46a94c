/*
 * Holds a region's name, id, pending count and coordinates as mutable fields, each defaulting to
 * empty or zero.
 */
package com.velrovo.smjc.model.response

data class MonitorRegionArray(
    var name: String = "",
    /**
     * 区域id
     */
    var region_id: Int = 0,
    /**
    待监测数量
     */
    var total: Int = 0,
    /**
     * 区域经度
     */
    var long: Float = 0F,
    /**
     * 区域纬度
     */
    var value: String = ""
)

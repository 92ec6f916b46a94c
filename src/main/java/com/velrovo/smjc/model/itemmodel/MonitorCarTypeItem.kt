package com.velrovo.smjc.model.itemmodel

/**
 * @description 监测车型item
 */
data class MonitorCarTypeItem(
    val type_image: String = "",
    val type_name: String = "",
    var type_num: Int = 0,
    val type_price: Double = 0.00,
    val order_id: String = "",
    val order_name: String = ""
)

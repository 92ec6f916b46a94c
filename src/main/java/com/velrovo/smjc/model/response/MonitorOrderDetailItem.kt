package com.velrovo.smjc.model.response

/**
 * 获取订单详情数据
 */
data class MonitorOrderDetailItem(
    val list: List<MonitorOrderTypeItem> = listOf(),
    val monitor_time: String = "",
    val region_name: String = "",
    val region_id: Int = 0,
    val number: Int = 0,
    val type: Int = 0,
    val count: Int = 0,
    val remark: String = "",
    val region_modulus: String = "",
    val region_title: String = ""
)

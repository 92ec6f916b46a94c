/*
 * Holds one monitoring order's fields as plain strings and numbers; only status, tips and
 * contract_path are var, so only those can change after construction.
 */
package com.velrovo.smjc.model.response

/**
 * Every property has a default, so MonitorOrderInfoModel can build an empty instance.
 */
data class MonitorOrderInfo(
    val a_id: Int = 0,
    val add_time: String = "",
    val address: String = "",
    val content: String = "",
    val countdown_time: Long = 0,
    val demand: String = "",
    val monitor_time: String = "",
    val om_type: Int = 0,
    val order_id: Int = 0,
    val order_sn: String = "",
    val pay_price: String = "",
    val price: String = "",
    val qty: Int = 0,
    val report_number: Int = 0,
    var status: Int = 0,
    val type: Int = 0,
    val remark: String = "",
    var tips: Int = 0,
    var contract_path: String = ""
)

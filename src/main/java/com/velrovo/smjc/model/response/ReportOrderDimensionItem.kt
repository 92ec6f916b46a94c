/*
 * Holds one report order entry, with its ReportOrderItem rows in detail; every property defaults
 * to an empty string, an empty list or zero.
 */
package com.velrovo.smjc.model.response

data class ReportOrderDimensionItem(
    var add_time: String = "",
    var batch_name: String = "",
    var detail: List<ReportOrderItem> = emptyList(),
    var kd_name: String = "",
    var kd_number: String = "",
    var kd_time: String = "",
    var rb_id: Int = 0,
    var order_id: Int = 0,
    var status: Int = 0,
    var type: Int = 0,
)

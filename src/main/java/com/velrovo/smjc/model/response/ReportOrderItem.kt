/*
 * Holds one row of a report order entry's detail list; strings default to empty and numbers to
 * zero.
 */
package com.velrovo.smjc.model.response

/**
 * add_time is an Int here, while ReportOrderDimensionItem types its own add_time as a String.
 */
data class ReportOrderItem(
    var add_time: Int = 0,
    var down_path: String = "",
    var mail: String = "",
    var file_type: Int = 0,
    var goods_name: String = "",
    var is_seal: Int = 0,
    var add_date: String = "",
    var order_sn: String = "",
    var page: Int = 0,
    var path: String = "",
    var r_id: Int = 0,
    var report_order_sn: String = "",
    var size: String = "",
    var type: Int = 0,
    var print_mode: Int = 0,
    var url: String = "",
)

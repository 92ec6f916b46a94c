/*
 * One report row; every field defaults to an empty string or zero.
 */
package com.velrovo.smjc.model.response

data class SignatureReportItem(
    var goods_name: String = "",
    var print_mode: Int = 0,
    var r_id: Int = 0,
    var order_sn: String = "",
    var page: Int = 0,
    var add_date: String = "",
    var is_select: Int = 0
)

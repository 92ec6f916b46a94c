/*
 * Holds one order's identifiers, amounts, status, timing and contract path, with defaults
 * everywhere.
 */
package com.velrovo.smjc.model.response

/**
 * price is a String while pay_price is a Double, so comparing them needs parsing.
 */
data class ExamineOrderInfo(
    var a_id: Int = 0,
    var add_time: String = "",
    var countdown_time: Long = 0,
    var order_id: Int = 0,
    var order_sn: String = "",
    var pay_price: Double = 0.0,
    var price: String = "",
    var qty: Int = 0,
    var remark: String = "",
    var report_number: Int = 0,
    var status: Int = 0,
    var type: Int = 0,
    var tips: Int = 0,
    var contract_path: String = ""
)

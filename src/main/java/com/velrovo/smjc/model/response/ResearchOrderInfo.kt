/*
 * Holds one research order's fields as mutable properties, each defaulting to zero or an empty
 * string so an instance can be built with no arguments.
 */
package com.velrovo.smjc.model.response

/**
 * Two price fields use different types: pay_price is a String while price is a Double.
 */
data class ResearchOrderInfo(
    var a_id: Int = 0,
    var add_time: String = "",
    var advisory_desc: String = "",
    var countdown_time: Long = 0,
    var demand: String = "",
    var need_doc: Int = 0,
    var om_type: Int = 0,
    var order_id: Int = 0,
    var order_sn: String = "",
    var pay_price: String = "",
    var price: Double = 0.0,
    var qty: Int = 0,
    var remark: String = "",
    var report_number: Int = 0,
    var status: Int = 0,
    var type: Int = 0,
    var tips: Int = 0,
    var contract_path: String = "",
)

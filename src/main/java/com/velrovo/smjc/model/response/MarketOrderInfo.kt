/*
 * Carries one market order's fields as mutable properties: ids, prices held as strings, quantity,
 * status and type codes, a Long countdown, dates, and a contract path.
 */
package com.velrovo.smjc.model.response

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and equality
 * and copy cover all properties.
 */
data class MarketOrderInfo(
    var a_id: Int = 0,
    var add_time: String = "",
    var countdown_time: Long = 0,
    var demand: String = "",
    var detail_price: String = "",
    var m_id: String = "",
    var mode_desc: String = "",
    var monitor_date: String = "",
    var need_doc: Int = 0,
    var om_type: Int = 0,
    var order_id: Int = 0,
    var order_sn: String = "",
    var pay_price: String = "",
    var price: String = "",
    var qty: Int = 0,
    var remark: String = "",
    var report_number: Int = 0,
    var status: Int = 0,
    var type: Int = 0,
    var type_desc: String = "",
    var tips : Int = 0,
    var contract_path : String = ""
)

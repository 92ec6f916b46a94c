package com.velrovo.smjc.model.response

/**
 * description : 申请发票列表列表
 */
data class InvoiceApplyListItem(
    var select: Int = 0,
    var add_date: String = "",
    var order_id: Int = 0,
    var order_sn: String = "",
    var pay_price: Double = 0.0,
    var type: Int = 0
)

/*
 * Mutable data holder for invoice details and a price; every field defaults to an empty string, 0
 * or 0.0.
 */
package com.velrovo.smjc.model.request

/**
 * As a data class, copy and equality use all twelve fields.
 */
data class InvoiceRequest(
    var bill_identifier: String="",
    var bill_name: String="",
    var bill_type: Int=0,
    var ii_id: Int=0,
    var reg_account: String="",
    var reg_address: String="",
    var reg_bank: String="",
    var reg_phone: String="",
    var mail: String="",
    var remark: String="",
    var price: Double=0.0,
    var order_id: String=""
)

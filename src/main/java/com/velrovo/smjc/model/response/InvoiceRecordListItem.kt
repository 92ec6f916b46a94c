/*
 * Holds one invoice record entry, with every field, including price, stored as a String.
 */
package com.velrovo.smjc.model.response

data class InvoiceRecordListItem(
    var add_date: String = "",
    var bill_name: String = "",
    var mail: String = "",
    var price: String = "",
    var send_time: String = ""
)

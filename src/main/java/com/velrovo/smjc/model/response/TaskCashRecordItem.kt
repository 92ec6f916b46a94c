/*
 * A flat record of add_time, p_name, price and status, where any field left unset defaults to an
 * empty string or zero.
 */
package com.velrovo.smjc.model.response

data class TaskCashRecordItem(
    var add_time: String = "",
    var p_name: String = "",
    var price: Double = 0.0,
    var status: Int = 0
)

/*
 * Holds one order entry as an immutable value; every property has a default, so absent fields read
 * as empty strings or zero.
 */
package com.velrovo.smjc.model.response

data class OrderListItem (
    val label_1 : String = "",
    val label_2 : String = "",
    val label_3 : String = "",
    val label_4 : String = "",
    val order_id : Int = 0,
    val order_sn : String = "",
    val pay_price : String = "",
    val status : Int = 0,
    val type : Int = 0,
    val image : String = "",
    val countdown_time : Long = 0,
    val tips : Int = 0
)

/*
 * Holds coupon fields with prices kept as strings, while the integer fields default to zero.
 */
package com.velrovo.smjc.model.response

data class ExamineCouponInfo(
    var cc_id: Int = 0,
    var count: Int = 0,
    var day: Int = 0,
    var name: String = "",
    var old_price: String = "",
    var price: String = "",
    var status: Int = 0
)

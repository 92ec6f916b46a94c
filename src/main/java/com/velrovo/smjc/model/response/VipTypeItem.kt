/*
 * Mutable holder for one VIP type with the same fields as Vip, but not Parcelable.
 */
package com.velrovo.smjc.model.response

data class VipTypeItem(
    var day: Int = 0,
    var is_hot: Int = 0,
    var name: String = "",
    var old_price: Int = 0,
    var price: Int = 0,
    var status: Int = 0,
    var vc_id: Int = 0
)

/*
 * Plain holder for one VIP list entry, with every field defaulting to zero or empty text.
 */
package com.velrovo.smjc.model.response

data class VipListItem(
    val vc_id: Int = 0,
    val old_price: Int = 0,
    val price: Int = 0,
    val day: Int = 0,
    val name: String = "",
    val status: Int = 0,
    val is_hot: Int = 0,
)

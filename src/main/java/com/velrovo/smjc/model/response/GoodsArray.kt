/*
 * Holds goods name, color, name and value strings plus an integer total, all defaulted; unlike
 * Goods it is not Parcelable.
 */
package com.velrovo.smjc.model.response

data class GoodsArray(
    var goods_name: String = "",
    var color: String = "",
    var name: String = "",
    var total: Int = 0,
    var value: String = ""
)

/*
 * Holds one order line's integer quantity and string price fields, all defaulting to empty strings
 * or zero.
 */
package com.velrovo.smjc.model.response

data class MarketOrderTypeItem(
    var label: String = "",
    var price: String = "",
    var qty: Int = 0,
    var region_modulus: String = "",
    var title: String = "",
    var total_price: String = "",
    var unit: String = ""
)

/*
 * Carries a market type's Double price, integer min_buy, stride and ids, plus text fields, all
 * zero or empty by default.
 */
package com.velrovo.smjc.model.response

data class MarketTypeItem(
    var min_buy: Int = 0,
    var mm_id: Int = 0,
    var main_id: String = "",
    var name: String = "",
    var price: Double = .0,
    var remark: String = "",
    var stride: Int = 0,
    var title: String = "",
    var unit: String = ""
)

/*
 * Describes one region's priced entry, keeping prices, moduli and totals as strings rather than
 * numbers.
 */
package com.velrovo.smjc.model.response

data class MonitorOrderTypeItem(
    val price: String = "",
    val qty: Int = 0,
    val rate_modulus: String = "",
    val region_id: Int = 0,
    val region_modulus: String = "",
    val title: String = "",
    val total_price: String = "",
    val label: String = ""
)

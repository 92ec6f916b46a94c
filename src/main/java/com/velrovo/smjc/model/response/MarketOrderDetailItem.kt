/*
 * Groups a list of MarketOrderTypeItem with one region's id, name, modulus, monitor time and
 * remark.
 */
package com.velrovo.smjc.model.response

data class MarketOrderDetailItem(
    var list: List<MarketOrderTypeItem> = listOf(),
    var monitor_time: String = "",
    var region_id: Int = 0,
    var region_modulus: String = "",
    var region_name: String = "",
    var remark: String = ""
)

/*
 * Groups MarketTypeItem children under one id and name, with children empty by default.
 */
package com.velrovo.smjc.model.response

data class MarketMethodItem(
    var children: List<MarketTypeItem> = emptyList(),
    var mmt_id: Int = 0,//活动种类
    var name: String = "",//活动名称
)

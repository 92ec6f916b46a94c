/*
 * Mutable state for one selectable city: name, id, whether it is the located city, an untyped area
 * list, discount ratio, selected-area count, price, frequency fields and prompt text.
 */
package com.velrovo.smjc.model.itemmodel

/**
 * Every field has a default, so a blank item can be built and filled in later; city_ratio starts
 * at 1.0.
 */
data class MonitorCarCityItem(
    var region_name: String = "",//城市名称
    var region_id: Int = 0,//城市id
    var is_location: Boolean = false,//是否为定位城市
    var list: List<Any> = listOf(),//区域数组
    var city_ratio: Double = 1.0,//城市折扣
    var city_count: Int = 0,//已选择区域数量
    var city_price: Double = 0.0,//城市价格
    var city_type: Int = 0,
    var city_rate: Int = 0,
    var city_date: String = "",
    var city_rate_type: Int = 0,
    var city_desc: String = "",
    var city_ratio_text: String = "请选择监测频次"
)

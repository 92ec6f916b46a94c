/*
 * Holds one region's id, name and location flag, an untyped list, and that region's custom-order
 * unit price, monthly count, change ratio and update time.
 */
package com.velrovo.smjc.model.itemmodel

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class MarketCarCityItem (
    var region_name:String = "",
    var region_id:Int = 0,
    var is_location:Boolean = false,
    var list:List<Any> = emptyList(),
    var city_ratio:Double = 0.0, // 定制单价涨幅
    var city_count:Int = 0, // 本月定制数量
    var city_price:Double = 0.0, // 最新定制单价
    var city_date:String = "", // 更新时间
    var city_ratio_text:String = "" // 涨幅文字
)

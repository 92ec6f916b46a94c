/*
 * Describes one purchasable type by id, name and text, with its price, quantity, step, minimum
 * amount, unit and order id.
 */
package com.velrovo.smjc.model.itemmodel

/**
 * Unset numbers default to zero and strings to empty.
 */
data class MarketCarTypeItem (
    var type_id:Int = 0,
    var type_name:String = "",
    var type_content:String = "",
    var type_desc:String = "",
    var type_price:Double = 0.0, // 数量价格
    var type_num:Int = 0, // 数量
    var type_step:Int = 0, // 步长
    var min:Int = 0, // 最小购买量
    var unit:String = "", // 单位
    var order_id:String = "" // 订单ID
)

/*
 * Mutable order line where prices stay strings and qty and ids are integers, defaulting to empty
 * or zero.
 */
package com.velrovo.smjc.model.response

data class ResearchOrderDetail(
    var adv_id:String="",
    var id:Int=0,
    var label:String="",
    var order_id:Int=0,
    var price:String="",
    var qty:Int=0,
    var title:String="",
    var total_price:String="",
)

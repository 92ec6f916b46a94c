/*
 * Mutable holder of content, type, count, num, date and description values.
 */
package com.velrovo.smjc.model.itemmodel

class RatioItem(
    var content:String,
    var type: Int,
    var count:Int,
    var num:Int,
    var date:String,
    var desc:String
)

/*
 * Pairs a numeric method id with its name, defaulting to zero and empty.
 */
package com.velrovo.smjc.model.itemmodel

data class MarketCarMethodItem (
    var method_id:Int = 0,
    var method_name:String = ""
)

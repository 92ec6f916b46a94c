/*
 * Mutable holder pairing a type string and a title with a drawable Int.
 */
package com.velrovo.smjc.model.itemmodel

class PayMethodItem(
    var type:String,
    var title:String,
    var drawable:Int
)

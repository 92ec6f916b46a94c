/*
 * Mutable result holder whose status defaults to "0" and whose other two strings default to empty.
 */
package com.velrovo.smjc.model.itemmodel

data class PayResult(
    var resultStatus:String = "0",
    var result:String = "",
    var memo:String = ""
)

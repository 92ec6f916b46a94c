/*
 * Mutable data record whose integer fields default to zero and whose string fields default to an
 * empty string.
 */
package com.velrovo.smjc.model.response

data class ChildImage(
    var id:Int = 0,
    var is_main:Int = 0,
    var path: String = "",
    var remark: String = "",
    var qrcode_str : String = "",
    var type : Int = 0,
)

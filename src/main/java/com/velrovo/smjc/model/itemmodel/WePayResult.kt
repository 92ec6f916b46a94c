/*
 * Holds a payment response as mutable strings, each defaulting to empty so an absent value reads
 * as "" rather than null; the package field needs backticks because package is a Kotlin keyword.
 */
package com.velrovo.smjc.model.itemmodel

data class WePayResult(
    var appid: String = "",
    var err_code: String = "",
    var err_code_des: String = "",
    var mch_id: String = "",
    var nonce_str: String = "",
    var `package`: String = "",
    var partnerid: String = "",
    var result_code: String = "",
    var return_code: String = "",
    var return_msg: String = "",
    var sign: String = "",
    var timestamp: String = "",
    var prepay_id: String = ""
)

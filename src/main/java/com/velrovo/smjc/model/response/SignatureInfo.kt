/*
 * Mutable data holder whose fields all default to empty or zero.
 */
package com.velrovo.smjc.model.response

data class SignatureInfo(
    var name: String = "", //任务显示名
    var price: Double = 0.0, //任务价格
    var sc_id: Int = 0,  //任务ID
    var status: Int = 0,
    var image: String = "",
)

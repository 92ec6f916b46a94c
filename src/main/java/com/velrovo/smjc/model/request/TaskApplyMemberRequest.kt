/*
 * Mutable data class holding a member's application details; province, region and area may be
 * null, and every other field defaults to an empty string or zero.
 */
package com.velrovo.smjc.model.request

data class TaskApplyMemberRequest (
    var user_name: String = "",
    var province_id: Int? = 0,
    var region_id: Int? = 0,
    var region_area: String? = "",
    var email: String = "",
    var gender: Int = 0,
    var portrait: String = "",
    var born_date: String = "",
    var alipay_name: String = "",
    var alipay: String = ""
)

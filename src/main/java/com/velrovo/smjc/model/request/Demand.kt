/*
 * Holds free-text demand details nested in an order request.
 */
package com.velrovo.smjc.model.request

/**
 * Every field defaults to empty.
 */
data class Demand(
    var demand:String = "",
    var content:String = "",
    var monitor_time:String = "", //11:00-8:00
    var address:String = "",
    var mode_desc:String = "", //建议描述
    var advisory_desc:String = "" //询价维度
)

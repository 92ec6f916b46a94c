/*
 * Groups a list of Children entries under one goods name in a weekly report.
 */
package com.velrovo.smjc.model.response

data class WeekReportList(
    var children: List<Children> = listOf(),
    var goods_name: String = ""
)

/*
 * Weekly report root: industry entries, one Info and the per-goods lists, all empty by default.
 */
package com.velrovo.smjc.model.response

data class WeekReportModel(
    var industry: List<IndustryWeek> = listOf(),
    var info: Info = Info(),
    var list: List<WeekReportList> = listOf()
)

/*
 * Groups region names, a title and TaskReportItem entries, all empty by default.
 */
package com.velrovo.smjc.model.response

data class TaskReportListModel(
    var region_list: List<String> = listOf(),
    var title: String = "",
    var list: List<TaskReportItem> = listOf()
)

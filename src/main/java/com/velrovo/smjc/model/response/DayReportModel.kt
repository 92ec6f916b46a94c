/*
 * Holds an Info value and a list of DayReportList entries, both defaulting to empty instances.
 */
package com.velrovo.smjc.model.response

data class DayReportModel(
     var info: Info = Info(),
     var list: List<DayReportList> = emptyList()
)

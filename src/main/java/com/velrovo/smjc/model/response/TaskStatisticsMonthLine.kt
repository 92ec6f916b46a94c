/*
 * One dated point of a monthly line, giving the passed count against the total count.
 */
package com.velrovo.smjc.model.response

data class TaskStatisticsMonthLine(
	var monitor_date: String = "",
	var pass_total: Int = 0,
	var total: Int = 0
)

/*
 * Monthly statistics holding an executed total, an integer pass rate and the per-date lines.
 */
package com.velrovo.smjc.model.response

data class TaskStatisticsMonthModel(
	var execute_total: Int = 0,
	var goods_line: List<TaskStatisticsMonthLine> = listOf(),
	var pass_rate: Int = 0
)

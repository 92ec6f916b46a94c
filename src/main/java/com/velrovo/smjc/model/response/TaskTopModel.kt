/*
 * Flat summary counters plus a date string and user name; every count defaults to zero and both
 * strings default to empty.
 */
package com.velrovo.smjc.model.response

data class TaskTopModel(
	var complaint_modify: Int = 0,
	var failed_total: Int = 0,
	var day_total: Int = 0,
	var month_total: Int = 0,
	var now_date: String = "",
	var pass_total: Int = 0,
	var taskhand_modify: Int = 0,
	var total: Int = 0,
	var user_name: String = ""
)

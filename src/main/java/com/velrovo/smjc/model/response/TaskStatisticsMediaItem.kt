/*
 * Plain data holder for one media entry: id, name, integer total and a string value.
 */
package com.velrovo.smjc.model.response

data class TaskStatisticsMediaItem(
	var ma_id: Int = 0,
	var name: String = "",
	var total: Int = 0,
	var value: String = ""
)

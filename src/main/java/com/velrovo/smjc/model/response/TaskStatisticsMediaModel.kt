/*
 * Pairs a grand total with per-media items and MediaGroup filters; both lists default to empty.
 */
package com.velrovo.smjc.model.response

import com.velrovo.smjc.model.itemmodel.MediaGroup

data class TaskStatisticsMediaModel(
	var total: Int = 0,
	var media_array: List<TaskStatisticsMediaItem> = listOf(),
	var filter: List<MediaGroup> = listOf()
)

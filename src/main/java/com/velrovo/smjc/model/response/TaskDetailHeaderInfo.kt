/*
 * Groups a name and ts_id with a tation_list of TaskDetailHeaderItem entries, all defaulting to
 * empty or zero.
 */
package com.velrovo.smjc.model.response

data class TaskDetailHeaderInfo(
    var name: String = "",
    var tation_list: List<TaskDetailHeaderItem> = emptyList(),
    var ts_id: Int = 0
)

/*
 * Wraps user_list of TaskExecuteHeaderItem entries, which is empty when none are supplied.
 */
package com.velrovo.smjc.model.response

data class TaskExecuteHeaderModel(var user_list: List<TaskExecuteHeaderItem> = emptyList())

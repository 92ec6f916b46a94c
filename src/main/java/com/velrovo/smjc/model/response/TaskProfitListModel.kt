/*
 * Wraps a list of TaskProfitListItem entries that starts empty by default.
 */
package com.velrovo.smjc.model.response

data class TaskProfitListModel(
    var list: List<TaskProfitListItem> = listOf()
)

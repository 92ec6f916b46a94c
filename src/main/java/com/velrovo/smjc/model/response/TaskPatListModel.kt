/*
 * Wraps a list of TaskPatItemModel records, defaulting to an empty list.
 */
package com.velrovo.smjc.model.response

data class TaskPatListModel(
    var list: List<TaskPatItemModel> = listOf()
)

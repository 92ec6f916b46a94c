/*
 * Wraps a list of TaskHandItem entries, empty unless one is assigned.
 */
package com.velrovo.smjc.model.response

data class TaskHandListModel(
        var list: List<TaskHandItem> = listOf()
)

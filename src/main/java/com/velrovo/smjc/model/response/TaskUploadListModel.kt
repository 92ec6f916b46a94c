/*
 * Pairs task upload items with filter parameters; both lists default to empty.
 */
package com.velrovo.smjc.model.response

import com.velrovo.smjc.model.itemmodel.FilterParam

data class TaskUploadListModel(
    var list: List<TaskUploadItem> = emptyList(),
    var filter: List<FilterParam> = listOf()
)

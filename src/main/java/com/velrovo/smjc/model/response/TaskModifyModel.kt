/*
 * Holds a list of ModifyList entries and an Int total, defaulting to empty and zero.
 */
package com.velrovo.smjc.model.response

data class TaskModifyModel(
    var list: List<ModifyList> = emptyList(),
    var total: Int = 0
)

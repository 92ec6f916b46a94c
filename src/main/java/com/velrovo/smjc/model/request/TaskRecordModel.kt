/*
 * Wraps a mutable list of TaskRecord; by default each new instance gets its own empty list.
 */
package com.velrovo.smjc.model.request

class TaskRecordModel (
    var list: MutableList<TaskRecord> = mutableListOf()
) {
    override fun toString(): String {
        return "TaskRecordModel(list=$list)"
    }
}

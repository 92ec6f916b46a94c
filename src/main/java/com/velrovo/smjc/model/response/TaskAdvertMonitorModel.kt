/*
 * Wraps a list of TaskAdvertMonitorItem entries, which defaults to empty.
 */
package com.velrovo.smjc.model.response

data class TaskAdvertMonitorModel(var list:List<TaskAdvertMonitorItem> = emptyList())

/*
 * Holds a task's name, id, end time and integer is_expire field, all mutable.
 */
package com.velrovo.smjc.model.response

data class DataX(
    var end_time: String = "",
    var is_expire: Int = 0,
    var name: String = "",
    var task_id: Int = 0
)

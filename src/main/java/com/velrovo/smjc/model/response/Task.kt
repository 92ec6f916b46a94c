/*
 * Holds a task's id and name, defaulting to zero and an empty string.
 */
package com.velrovo.smjc.model.response

data class Task(
        var tdp_id: Int = 0,

        var tdp_name: String = ""
)

/*
 * Carries a list of Task entries under a tpt id and name, all empty or zero by default.
 */
package com.velrovo.smjc.model.response

data class Tptinfo(
    var task_list: List<Task> = emptyList(),
    var tpt_id: Int = 0,
    var tpt_name: String = ""
)

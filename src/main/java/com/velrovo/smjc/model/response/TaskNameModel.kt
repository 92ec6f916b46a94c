/*
 * Carries a DataX list plus a message and a status code, defaulting to empty values and zero.
 */
package com.velrovo.smjc.model.response

data class TaskNameModel(
    var data: List<DataX> = listOf(),
    var msg: String = "",
    var status: Int = 0
)

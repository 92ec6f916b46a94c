/*
 * Pairs a Data payload with a message string and an integer status.
 */
package com.velrovo.smjc.model.response

data class TaskHandList2Model (
    val data: Data,
    val msg: String,
    val status: Int
)

/*
 * Wraps one Info value, built with its no-argument constructor by default.
 */
package com.velrovo.smjc.model.response

data class MessageModel(
    val info: Info = Info()
)

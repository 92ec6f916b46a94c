/*
 * Holds an integer status, a message string and a payload of type T that may be null.
 */
package com.velrovo.smjc.base

data class BaseModel<T>(
        val status: Int,
        val msg: String,
        val data: T?
)

/*
 * Serializable report record whose address, name, remark and time fields are all strings
 * defaulting to empty.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class Reporting(
    val address: String = "",
    val begin_time: String = "",
    val end_time: String = "",
    val name: String = "",
    val remark: String = "",
    val stop_date: String = "",
    val stop_date_str: String = "",
    val type_time: String = ""
) : Serializable

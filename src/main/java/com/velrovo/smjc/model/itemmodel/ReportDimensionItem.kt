/*
 * A plain holder of six report fields, neither a data class nor Parcelable; strings default empty
 * and status defaults to zero.
 */
package com.velrovo.smjc.model.itemmodel

class ReportDimensionItem(
    var type_name: String = "",
    var kd_name: String = "",
    var status: Int = 0,
    var kd_number: String = "",
    var kd_time: String = "",
    var add_time: String = ""
)

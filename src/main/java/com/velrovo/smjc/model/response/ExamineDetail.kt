/*
 * Holds a named group with a total_price string and a list of ExamineDetailItem children, empty by
 * default.
 */
package com.velrovo.smjc.model.response

data class ExamineDetail(
    var children: List<ExamineDetailItem> = emptyList(),
    var name: String = "",
    var total_price: String = ""
)

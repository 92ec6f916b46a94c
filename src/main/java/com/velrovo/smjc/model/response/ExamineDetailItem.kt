/*
 * Holds a label and a title string, each defaulting to empty.
 */
package com.velrovo.smjc.model.response

data class ExamineDetailItem(
    var label: String = "",
    var title: String = ""
)

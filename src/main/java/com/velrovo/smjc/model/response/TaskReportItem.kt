/*
 * Holds one report entry whose numbers default to zero and text to empty.
 */
package com.velrovo.smjc.model.response

data class TaskReportItem(
    var cc_id: Int = 0,
    var ico: String = "",
    var name: String = "",
    var price: Int = 0,
    var remark: String = "",
    var status: Int = 0
)

/*
 * Report record whose fields all default to zero or an empty string.
 */
package com.velrovo.smjc.model.response

data class InfoReportList(
    var a_id: Int = 0,
    var art_pdf: String = "",
    var pdf_link: String = "",
    var introduce: String = "",
    var title: String = ""
)

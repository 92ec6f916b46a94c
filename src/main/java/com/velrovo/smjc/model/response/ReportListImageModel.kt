/*
 * Report list response with image entries, one info object and recommendations; both lists default
 * to empty.
 */
package com.velrovo.smjc.model.response

data class ReportListImageModel(
    var image_list: List<ImageReportList> = emptyList(),
    var info: InfoReportList = InfoReportList(),
    var recommend_list: List<Recommend> = emptyList()
)

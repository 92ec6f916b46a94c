/*
 * Report detail response holding order dimension items; the list defaults to empty.
 */
package com.velrovo.smjc.model.response

data class ReportDetailModel(
    var list: List<ReportOrderDimensionItem> = emptyList()
)

/*
 * Wraps a list of report order entries with a total, defaulting to an empty list and zero.
 */
package com.velrovo.smjc.model.response

data class ReportOrderModel(
    var list: List<ReportOrderDimensionItem> = emptyList(),
    var total: Int = 0,
)

/*
 * Bundles KSMonitorItem entries, FilterParam values and an Int total, all empty or zero by
 * default.
 */
package com.velrovo.smjc.model.response

import com.velrovo.smjc.model.itemmodel.FilterParam

data class KSMonitorListModel(
    var list: List<KSMonitorItem> = listOf(),
    var filter: List<FilterParam> = listOf(),
    var total: Int = 0,
)

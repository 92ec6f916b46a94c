/*
 * Groups KZMonitorItem records with FilterParam entries and a total, all empty or zero by default.
 */
package com.velrovo.smjc.model.response

import com.velrovo.smjc.model.itemmodel.FilterParam

data class KZMonitorListModel(
    var list: List<KZMonitorItem> = emptyList(),
    var filter: List<FilterParam> = emptyList(),
    var total: Int = 0
)

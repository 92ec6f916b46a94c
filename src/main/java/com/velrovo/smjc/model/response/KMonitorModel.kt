/*
 * Pairs a list of KmonitorList entries with a search string.
 */
package com.velrovo.smjc.model.response

data class KMonitorModel(
    var list: List<KmonitorList> = emptyList(),
    var search: String = ""
)

/*
 * Wraps a list of KZPMListItemModel entries, which is empty by default.
 */
package com.velrovo.smjc.model.monitor

data class KZPMListModel(
    var list: List<KZPMListItemModel> = listOf(),
)

/*
 * Wraps contract entries, defaulting to an empty list rather than null.
 */
package com.velrovo.smjc.model.response

data class ContractListModel(
    var list: List<ContractListItem> = emptyList()
)

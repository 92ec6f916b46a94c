/*
 * Pairs a list of OrderListItem entries with a total, defaulting to empty and zero.
 */
package com.velrovo.smjc.model.response

data class OrderListModel (
    val list : List<OrderListItem> = emptyList(),
    val total : Int = 0
)

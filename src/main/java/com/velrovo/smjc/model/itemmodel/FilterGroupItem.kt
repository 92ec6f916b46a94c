/*
 * Named group holding a read-only list of FilterChildItem, plus integer uuid and select fields.
 */
package com.velrovo.smjc.model.itemmodel

data class FilterGroupItem(
    var children: List<FilterChildItem> = listOf(),
    var name: String = "",
    var uuid: Int = 0,
    var select: Int = 0
)

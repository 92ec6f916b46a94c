/*
 * One filter option holding nested ChildrenX entries, a name, and integer select and uuid values
 * that default to zero.
 */
package com.velrovo.smjc.model.response

data class FilterArray(
    var children: List<ChildrenX> = listOf(),
    var name: String = "",
    var select: Int = 0,
    var uuid: Int = 0
)

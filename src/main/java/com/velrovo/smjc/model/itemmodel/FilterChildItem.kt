/*
 * Pairs a name with an integer uuid; FilterGroupItem holds these as children.
 */
package com.velrovo.smjc.model.itemmodel

data class FilterChildItem(
    var name: String = "",
    var uuid: Int = 0
)

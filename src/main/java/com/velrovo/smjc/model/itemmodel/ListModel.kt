/*
 * Groups a mutable list of ItemModel under an id and selection flag.
 */
package com.velrovo.smjc.model.itemmodel

data class ListModel(

    var list: MutableList<ItemModel> = mutableListOf(),

    var id: Int = 0,

    var select: Boolean = false
)

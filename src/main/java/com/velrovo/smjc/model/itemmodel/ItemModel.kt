/*
 * Mutable data record pairing an id and height with a selection flag.
 */
package com.velrovo.smjc.model.itemmodel

data class ItemModel(
    var item_height: Int = 0,
    var id: Int = 0,

    var select: Boolean = false
)

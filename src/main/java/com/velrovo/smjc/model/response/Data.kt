/*
 * Wraps a list of Item2 entries that has no default, unlike sibling models.
 */
package com.velrovo.smjc.model.response

data class Data(
    val list: List<Item2>
)

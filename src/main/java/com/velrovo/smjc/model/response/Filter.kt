/*
 * Describes one filter: its options, key name, name and an integer type, all defaulting to empty
 * or zero.
 */
package com.velrovo.smjc.model.response

data class Filter(
    var filter_array: List<FilterArray> = listOf(),
    var key_name: String = "",
    var name: String = "",
    var type: Int = 0
)

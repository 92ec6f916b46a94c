/*
 * Mutable record holding a list of FilterGroupItem plus eight string or integer values.
 */
package com.velrovo.smjc.model.itemmodel

/**
 * Every property has a default, so it can be built with no arguments.
 */
data class FilterParam(
        var filter_array: List<FilterGroupItem> = emptyList(),
        var key_name: String = "",
        var key_value: String = "",
        var name: String = "",
        var type: Int = 0,
        var value: String = "",
        var start_time: String = "",
        var tdp_id: String = "",
        var end_time: String = ""
)

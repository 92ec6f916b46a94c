/*
 * A top-level industry with its id, its name and its nested child industries.
 */
package com.velrovo.smjc.model.response

data class IndustryItem (
    var children: List<IndustryChildren> = listOf(),
    var industry_id: Int = 0,
    var industry_name: String = ""
)

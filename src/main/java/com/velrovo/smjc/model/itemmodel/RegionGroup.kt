/*
 * A region node whose children are RegionChild entries; every field defaults empty.
 */
package com.velrovo.smjc.model.itemmodel

data class RegionGroup(
    var children: List<RegionChild> = emptyList(),
    var region_id: Int = 0,
    var region_name: String = ""
)

/*
 * A region node holding a list of RegionAreaItem children; every field defaults empty.
 */
package com.velrovo.smjc.model.itemmodel

data class RegionCityItem(
    var children: List<RegionAreaItem> = emptyList(),
    var region_id: Int = 0,
    var region_name: String = ""
)

/*
 * A region node holding RegionCityItem children plus a region_area string; fields default empty.
 */
package com.velrovo.smjc.model.itemmodel

data class RegionProvinceItem(
    var children: List<RegionCityItem> = emptyList(),
    var region_area: String = "",
    var region_id: Int = 0,
    var region_name: String = ""
)

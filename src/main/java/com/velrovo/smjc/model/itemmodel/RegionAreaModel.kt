/*
 * Holds a list of RegionProvinceItem, which is empty by default when none is supplied.
 */
package com.velrovo.smjc.model.itemmodel

data class RegionAreaModel(
    var region:List<RegionProvinceItem> = emptyList()
)

/*
 * Wraps the list of RegionGroup entries; it is empty by default.
 */
package com.velrovo.smjc.model.itemmodel

data class RegionSettingModel(
    var region: List<RegionGroup> = emptyList()
)

/*
 * Region id and name pair whose defaults are 0 and an empty string.
 */
package com.velrovo.smjc.model.itemmodel

data class RegionChild(
    var region_id:Int = 0,
    var region_name:String = ""
)

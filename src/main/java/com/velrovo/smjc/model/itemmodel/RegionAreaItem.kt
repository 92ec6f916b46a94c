/*
 * Region id and name pair that defaults to 0 and an empty name.
 */
package com.velrovo.smjc.model.itemmodel

data class RegionAreaItem(var region_id:Int = 0,var region_name:String = "")

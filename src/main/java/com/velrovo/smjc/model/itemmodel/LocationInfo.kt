/*
 * Mutable holder for latitude, longitude, region and address strings, all defaulting to empty or
 * zero.
 */
package com.velrovo.smjc.model.itemmodel

/**
 * Not a data class, so equality is by identity and there is no copy.
 */
class LocationInfo(
    var povoine_name: String = "",
    var region_name: String = "",
    var region_id: Int = 0,
    var location_type: Int = 0,
    var latitude: Double = 0.0,//纬度
    var longitude: Double = 0.0,//经度
    var district: String = "",
    var address: String = "",
    var street: String = "",
    var streetNum: String = "",
    var aoiName: String = "",
    var key:String = "",
    var date: String = ""
)

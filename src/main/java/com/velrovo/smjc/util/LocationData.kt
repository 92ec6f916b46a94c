/*
 * Converts one AMap location result into the app's LocationInfo by copying coordinates and address
 * parts and looking up a region id from the chosen region name.
 */
package com.velrovo.smjc.util

import com.amap.api.location.AMapLocation
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.itemmodel.LocationInfo

object LocationData {
    fun  thrityTime(location: AMapLocation): LocationInfo {
        var location_info=LocationInfo()
        location_info.povoine_name = location.province
        // An empty city falls back to the province, e.g. an empty city with province P gives
        // region name P, and that name then feeds the region id lookup.
        location_info.region_name = if (location.city.isEmpty())
                                    location.province
                                    else location.city
        location_info.region_id=MyApplication.getRegionIdByName(location_info.region_name)
        location_info.location_type = location.locationType
        location_info.latitude = location.latitude
        location_info.longitude = location.longitude
        //反编译城市
        location_info.district = location.district//区
        location_info.address = location.address//地址
        location_info.aoiName = location.aoiName   //建筑物名称
        location_info.street = location.street  //街道名称
        location_info.streetNum = location.streetNum //门牌号

        return location_info
    }
}

/*
 * Mutable place record holding a name, a type code, address parts, coordinates, an album status
 * and a distance, and it can be written to a Parcel.
 */
package com.velrovo.smjc.model.itemmodel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class PoiSearchItem(
        var title: String = "",
        var typeCode: String = "",
        var address: String = "",
        var provinceName: String = "",
        var cityName: String = "",
        var lat: Double = 0.0,
        var lng: Double = 0.0,
        var area: String = "",
        var business: String = "",
        var address_desc: String = "",
        var street:String = "",
        var album_status: Int = 0,
        var distance:String = ""
) : Parcelable {

    /**
     * Prints every constructor property, quoting the strings and album_status while showing lat
     * and lng as plain numbers.
     */
    override fun toString(): String {
        return "PoiSearchItem(title='$title', typeCode='$typeCode', address='$address', provinceName='$provinceName', cityName='$cityName', lat=$lat, lng=$lng, area='$area', business='$business', address_desc='$address_desc', distance='$distance', street='$street', album_status='$album_status')"
    }
}

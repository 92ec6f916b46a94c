/*
 * Carries a region's id, name, modulus and selection state, and can be passed in a Parcel or
 * Java-serialized. Equality and hashing use only region_id, so copies that differ in name or
 * selection still match in sets and maps.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class CityItem(
    val region_id: Int = 0,
    val region_name: String = "",
    val smjc_modulus: Double = 0.0,
    var city_select: Int = 0
) : Parcelable, Serializable {
    // Cities are identified by their region id only
    override fun hashCode(): Int {
        return region_id
    }

    override fun equals(other: Any?): Boolean {
        if (other is CityItem) {
            return other.region_id == region_id
        }
        // For a non-CityItem, including null, Any.equals compares identity, which cannot match
        // here, so the result is false.
        return super.equals(other)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(region_id)
            writeString(region_name)
            writeDouble(smjc_modulus)
            writeInt(city_select)
        }
    }

    class Creator : Parcelable.Creator<CityItem> {
        override fun createFromParcel(parcel: Parcel): CityItem {
            // Reads in the same order writeToParcel writes; the !! holds because region_name is
            // never null.
            return CityItem(parcel.readInt(), parcel.readString()!!, parcel.readDouble(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<CityItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CityItem> = Creator()
    }
}

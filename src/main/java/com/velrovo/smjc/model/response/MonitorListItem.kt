/*
 * Carries one entry's counts, time and names, and makes it Parcelable so it can be flattened into
 * and rebuilt from an Android Parcel. writeToParcel writes six ints then four strings, and
 * createFromParcel reads them back in that same order.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable

data class MonitorListItem(
    val m_id: Int = 0,
    val total: Int = 0,
    val gn_total: Int = 0,
    val theme_total: Int = 0,
    val media_total: Int = 0,
    val region_total: Int = 0,
    val add_time: String = "",
    val goods_name: String = "",
    val industry_name: String = "",
    val industry_id: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MonitorListItem> {
        override fun createFromParcel(parcel: Parcel): MonitorListItem {
            // Arguments are positional, so the six ints land in m_id through region_total and the
            // four strings in add_time through industry_id; each readString()!! throws if it
            // returns null.
            return MonitorListItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Allocates the array the framework fills when unparcelling many items; every slot starts
         * as null.
         */
        override fun newArray(size: Int): Array<MonitorListItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This order is the parcel layout, so reordering or adding a field needs the same change in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(m_id)
        parcel.writeInt(total)
        parcel.writeInt(gn_total)
        parcel.writeInt(theme_total)
        parcel.writeInt(media_total)
        parcel.writeInt(region_total)
        parcel.writeString(add_time)
        parcel.writeString(goods_name)
        parcel.writeString(industry_name)
        parcel.writeString(industry_id)
    }

    /**
     * Zero marks the contents as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}

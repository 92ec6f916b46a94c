/*
 * Carries a counted entry (count, m_id, title) that can be serialized or parcelled. The Creator
 * rebuilds it by reading the three fields in the order writeToParcel wrote them.
 */
package com.velrovo.smjc.model.request

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class DimensionItem (
    var count: Int = 0,
    var m_id: Int = 0,
    var title: String = ""
): Parcelable, Serializable {

    /**
     * This order must stay in step with createFromParcel below.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeInt(m_id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DimensionItem> {
        override fun createFromParcel(parcel: Parcel): DimensionItem {
            return DimensionItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DimensionItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android finds the Creator through this static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DimensionItem> = Creator()
    }

}

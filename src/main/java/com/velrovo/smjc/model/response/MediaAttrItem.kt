/*
 * Data holder that is both Parcelable and Serializable; it writes its fields to a Parcel by hand,
 * and Creator reads them back in the same order.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import java.io.Serializable

data class MediaAttrItem(
    val mp_id: String = "",
    val name: String = "",
    val price: Double = 0.00,
    val remark: String = "",
    val type: List<MediaTypeItem> = listOf(),
    var attr_num:Int=0,
) : Parcelable,Serializable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mp_id)
        parcel.writeString(name)
        parcel.writeDouble(price)
        parcel.writeString(remark)
        // The list size is written first so createFromParcel knows how many items to read back.
        parcel.writeInt(type.size)
        type.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(attr_num)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MediaAttrItem> = Creator()
    }

    class Creator : Parcelable.Creator<MediaAttrItem> {
        override fun createFromParcel(parcel: Parcel): MediaAttrItem {
            // Reads must follow the order in writeToParcel exactly; each !! throws if the parcel
            // holds a null string.
            val mp_id = parcel.readString()!!
            val name = parcel.readString()!!
            val price = parcel.readDouble()
            val remark = parcel.readString()!!
            val typeSize = parcel.readInt()
            val type = ArrayList<MediaTypeItem>(typeSize)
            repeat(typeSize) {
                // Each item is read with the creator for MediaTypeItem, matching its writeToParcel
                // call.
                type.add(parcelableCreator<MediaTypeItem>().createFromParcel(parcel))
            }
            val attr_num = parcel.readInt()
            return MediaAttrItem(mp_id, name, price, remark, type, attr_num)
        }

        override fun newArray(size: Int): Array<MediaAttrItem?> {
            return arrayOfNulls(size)
        }

    }
}

/*
 * Holds one selectable child entry of a research type and lets Android pass it between components
 * as a Parcel. The Parcel constructor reads the twelve fields in exactly the order writeToParcel
 * writes them, and CREATOR sends unparcelling through that constructor.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable

data class ResearchTypeChildItem(
    var adv_id: Int = 0,
    var aq_id: String = "",
    var count: Int = 0,
    var ico: String = "",
    var image: String = "",
    var main_id: String = "",
    var name: String = "",
    var price: Double = 0.0,
    var question: String = "",
    var remark: String = "",
    var title: String = "",
    var select: Int = 0
): Parcelable {
    /**
     * Reads must follow writeToParcel's sequence field by field. The !! on each string throws if a
     * null string is read, and writeToParcel cannot produce one because every String property is
     * non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adv_id)
        parcel.writeString(aq_id)
        parcel.writeInt(count)
        parcel.writeString(ico)
        parcel.writeString(image)
        parcel.writeString(main_id)
        parcel.writeString(name)
        parcel.writeDouble(price)
        parcel.writeString(question)
        parcel.writeString(remark)
        parcel.writeString(title)
        parcel.writeInt(select)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through this static field named CREATOR, so the companion
     * object's name must stay as it is.
     */
    companion object CREATOR : Parcelable.Creator<ResearchTypeChildItem> {
        override fun createFromParcel(parcel: Parcel): ResearchTypeChildItem {
            return ResearchTypeChildItem(parcel)
        }

        override fun newArray(size: Int): Array<ResearchTypeChildItem?> {
            return arrayOfNulls(size)
        }
    }
}

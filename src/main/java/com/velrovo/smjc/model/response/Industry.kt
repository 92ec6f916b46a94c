/*
 * Industry holds an id, a name and two integer flags, and implements Parcelable by hand:
 * writeToParcel writes the four fields in declaration order, and Creator reads them back in that
 * same order.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable

data class Industry (
    var industry_id: Int = 0,
    var industry_name: String = "",
    var is_select: Int = 0,
    var open: Int = 0
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must stay in step with createFromParcel, since swapping any two writes shifts every later
     * read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(industry_id)
        out.writeString(industry_name)
        out.writeInt(is_select)
        out.writeInt(open)
    }

    class Creator : Parcelable.Creator<Industry> {
        override fun createFromParcel(parcel: Parcel): Industry {
            // The !! throws if the name read back is null, but writeToParcel always writes the
            // non-null industry_name.
            return Industry(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Industry?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}

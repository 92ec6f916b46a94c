/*
 * Holds one priced line item that can travel between Android components by Java serialization or
 * as a Parcel. writeToParcel writes the twelve fields in constructor order, and the nested
 * Creator, published as the static CREATOR, reads them back in that same order to rebuild the
 * item.
 */
package com.velrovo.smjc.model.request

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class DetailItem (
    var region_id: Int = 0,
    var mm_id: Int = 0,
    var mc_id: String = "",
    var qty: Int = 0,
    var min: Int = 0,
    var step: Int = 0,
    var title: String = "",
    var rate: Int = 0,
    var region_modulus: Double = 0.0,
    var price: Double = 0.0,
    var total_price: Double = 0.0,
    var unit: String = ""
) : Serializable, Parcelable {

    /**
     * Parcel values carry no names, so this order must match createFromParcel exactly; a mismatch
     * would silently shift values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(region_id)
        parcel.writeInt(mm_id)
        parcel.writeString(mc_id)
        parcel.writeInt(qty)
        parcel.writeInt(min)
        parcel.writeInt(step)
        parcel.writeString(title)
        parcel.writeInt(rate)
        parcel.writeDouble(region_modulus)
        parcel.writeDouble(price)
        parcel.writeDouble(total_price)
        parcel.writeString(unit)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DetailItem> {
        override fun createFromParcel(parcel: Parcel): DetailItem {
            // readString returns a nullable String, so each !! makes it fit a non-null parameter
            // and throws if a null is read.
            return DetailItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DetailItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailItem> = Creator()
    }

}

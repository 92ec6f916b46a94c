/*
 * Carries one VIP plan and makes it Parcelable so it can be passed between Android components.
 * writeToParcel and Creator handle the seven fields in one fixed order, so any change must be made
 * to both alike.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable

data class Vip(
    var day: Int = 0,
    var is_hot: Int = 0,
    var name: String = "",
    var old_price: Int = 0,
    var price: Int = 0,
    var status: Int = 0,
    var vc_id: Int = 0
) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        with(parcel) {
            writeInt(day)
            writeInt(is_hot)
            writeString(name)
            writeInt(old_price)
            writeInt(price)
            writeInt(status)
            writeInt(vc_id)
        }

    class Creator : Parcelable.Creator<Vip> {
        override fun createFromParcel(parcel: Parcel) =
            with(parcel) {
                Vip(
                    readInt(),
                    readInt(),
                    readString()!!,
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt()
                )
            }


        override fun newArray(size: Int): Array<Vip?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Vip> = Creator()
    }
}

/*
 * Holds one report's sixteen fields and makes them Parcelable. writeToParcel writes them in a
 * fixed order, and the nested Creator reads them back in that same order through the positional
 * constructor. Parcel values carry no names, so both sides must stay in step: adding, removing or
 * reordering a field on one side only would shift every later value.
 */
package com.velrovo.smjc.model.itemmodel

import android.os.Parcel
import android.os.Parcelable

class ReportDetailItem(
    var r_id: Int = 0,
    var type: Int = 0,
    var print_mode: Int = 0,
    var add_date: String = "",
    var report_type: String = "",
    var title: String = "",
    var file_type: Int = 0,
    var mail: String = "",
    var order_sn: String = "",
    var report_order_sn: String = "",
    var goods_name: String = "",
    var down_path: String = "",
    var path: String = "",
    var url: String = "",
    var size: String = "",
    var is_seal: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format. It writes five Ints and eleven Strings, interleaved exactly
     * as the constructor declares them.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(r_id)
            writeInt(type)
            writeInt(print_mode)
            writeString(add_date)
            writeString(report_type)
            writeString(title)
            writeInt(file_type)
            writeString(mail)
            writeString(order_sn)
            writeString(report_order_sn)
            writeString(goods_name)
            writeString(down_path)
            writeString(path)
            writeString(url)
            writeString(size)
            writeInt(is_seal)
        }
    }

    class Creator : Parcelable.Creator<ReportDetailItem> {
        /**
         * Each read must match the constructor's parameter order. Each !! throws if the parcel
         * holds a null string.
         */
        override fun createFromParcel(parcel: Parcel): ReportDetailItem {
            return ReportDetailItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ReportDetailItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportDetailItem> = Creator()
    }
}

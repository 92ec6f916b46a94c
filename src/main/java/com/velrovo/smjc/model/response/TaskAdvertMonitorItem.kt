/*
 * Holds one advert-monitoring task record (counts, rates, dates, requirement texts and media
 * items) and makes it Parcelable by hand, so it can be written to and rebuilt from an Android
 * Parcel. writeToParcel lays the properties out in a fixed order, and the private Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in exactly that order.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Every property has a default, so the class can also be built with no arguments.
 */
data class TaskAdvertMonitorItem(
    var begin_time: String = "",
    var end_time: String = "",
    var execute_total: Int = 0,
    var is_follow: Int = 0,
    var execute_rate: Int = 0,
    var pass_rate: Int = 0,
    var link_annex: String = "", //附件连接
    var link_desc: String = "", //广告要求，工作要求
    var link_standard: String = "", //广告要求，工作要求
    var max_date: Int = 0,
    var max_total: Int = 0,
    var media_list: List<MediaList> = listOf(),
    var min_date: Int = 0,
    var monitor_date: String = "",
    var name: String = "",
    var order_sn: String = "",
    var pass_total: Int = 0,
    var region_area: String = "",
    var region_area_filter: String = "",
    var status: Int = 0,
    var tft_id: Int = 0,
    var total: Int = 0,
    var execute: Int = 0,
    var pass: Int = 0,
    var num: Int = 0,
    var time_out: Int = 0
) :Parcelable{

    /**
     * Each read must match writeToParcel in position and type. Adding or reordering a property on
     * only one side shifts every later value. readString()!! throws if a null string comes back,
     * which writeToParcel never writes because every String property is non-null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        // media list: item count followed by the items themselves
        parcel.readInt().let { size -> List(size) { parcelableCreator<MediaList>().createFromParcel(parcel) } },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(begin_time)
        parcel.writeString(end_time)
        parcel.writeInt(execute_total)
        parcel.writeInt(is_follow)
        parcel.writeInt(execute_rate)
        parcel.writeInt(pass_rate)
        parcel.writeString(link_annex)
        parcel.writeString(link_desc)
        parcel.writeString(link_standard)
        parcel.writeInt(max_date)
        parcel.writeInt(max_total)
        // The count tells the constructor how many MediaList items to rebuild. An empty list
        // writes just 0.
        parcel.writeInt(media_list.size)
        for (item in media_list) {
            // Items are written with no null marker or class name, so the reader must call
            // MediaList's creator directly.
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(min_date)
        parcel.writeString(monitor_date)
        parcel.writeString(name)
        parcel.writeString(order_sn)
        parcel.writeInt(pass_total)
        parcel.writeString(region_area)
        parcel.writeString(region_area_filter)
        parcel.writeInt(status)
        parcel.writeInt(tft_id)
        parcel.writeInt(total)
        parcel.writeInt(execute)
        parcel.writeInt(pass)
        parcel.writeInt(num)
        parcel.writeInt(time_out)
    }

    /**
     * 0 means no file descriptors are flagged in the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR. createFromParcel passes the parcel to the
     * private constructor.
     */
    companion object CREATOR : Parcelable.Creator<TaskAdvertMonitorItem> {
        override fun createFromParcel(parcel: Parcel): TaskAdvertMonitorItem {
            return TaskAdvertMonitorItem(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TaskAdvertMonitorItem?> {
            return arrayOfNulls(size)
        }
    }
}

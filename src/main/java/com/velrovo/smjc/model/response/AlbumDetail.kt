/*
 * Holds one album media record and lets it move between Android components through a Parcel or be
 * listed in a picker. writeToParcel flattens the properties in constructor order. The nested
 * Creator rebuilds an instance by reading them back in that same order. The companion CREATOR
 * field is the entry point Android uses to unparcel it. getPickerViewText supplies the label a
 * picker shows for the record.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData

/**
 * Every property has a default, so AlbumDetail() builds an empty record with "" strings and 0
 * numbers.
 */
data class AlbumDetail(
    var abnormal: String = "",
    var address: String = "",
    var album_id: Int = 0,
    var album_name: String = "",
    var area: String = "",
    var file_size: String = "",
    var goods_id: Int = 0,
    var id: Int = 0,
    var is_oss: Int = 0,
    var lat: String = "",
    var lng: String = "",
    var local_address: String = "",
    var media_area: Int = 0,
    var media_area_name: String = "",
    var media_id: Int = 0,
    var media_name: String = "",
    var monitor_date: String = "",
    var monitor_time: Int = 0,
    var path: String = "",
    var region_id: Int = 0,
    var region_name: String = "",
    var remark: String = "",
    var station: String = "",
    var task_name: String = "",
    var tdp_id: Int = 0,
    var type: Int = 0,
    var user_id: Int = 0,
    var user_name: String = "",
    var uuid: Int = 0,
    var video_path: String = "",
    var yuantu: String = ""
) : Parcelable, IPickerViewData {

    /**
     * Parcel stores no field names, so this write order is the whole format. A property added or
     * moved here must change the same way in createFromParcel, or every later read gets the wrong
     * value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(abnormal)
        parcel.writeString(address)
        parcel.writeInt(album_id)
        parcel.writeString(album_name)
        parcel.writeString(area)
        parcel.writeString(file_size)
        parcel.writeInt(goods_id)
        parcel.writeInt(id)
        parcel.writeInt(is_oss)
        parcel.writeString(lat)
        parcel.writeString(lng)
        parcel.writeString(local_address)
        parcel.writeInt(media_area)
        parcel.writeString(media_area_name)
        parcel.writeInt(media_id)
        parcel.writeString(media_name)
        parcel.writeString(monitor_date)
        parcel.writeInt(monitor_time)
        parcel.writeString(path)
        parcel.writeInt(region_id)
        parcel.writeString(region_name)
        parcel.writeString(remark)
        parcel.writeString(station)
        parcel.writeString(task_name)
        parcel.writeInt(tdp_id)
        parcel.writeInt(type)
        parcel.writeInt(user_id)
        parcel.writeString(user_name)
        parcel.writeInt(uuid)
        parcel.writeString(video_path)
        parcel.writeString(yuantu)
    }

    /**
     * Returning 0 reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A picker shows the task name as this record's label.
     */
    override fun getPickerViewText(): String {
        return task_name.toString()
    }

    class Creator : Parcelable.Creator<AlbumDetail> {
        // Fields are read in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): AlbumDetail {
            // Every String property is non-null, so writeString never writes null. The !!
            // assertions hold for parcels made by writeToParcel, but a parcel with null in any of
            // those positions would throw here.
            return AlbumDetail(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an all-null array of the requested length, for Android to fill when unparceling
         * arrays.
         */
        override fun newArray(size: Int): Array<AlbumDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumDetail> = Creator()
    }
}

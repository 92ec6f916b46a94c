/*
 * Holds a list of MediaSceneItem entries plus a region_modulus factor (default 1.0) and carries
 * them through an Android Parcel. The Parcel constructor reads in exactly the order writeToParcel
 * writes: item count, each item, then the double. Both sides must change together.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import java.io.Serializable

/**
 * 监播详情数据(父类)
 */
data class MonitorMediaModel(
    val list: List<MediaSceneItem> = listOf(),
    var region_modulus: Double = 1.0
) : Parcelable, Serializable {
    // 列表格式: 元素个数, 随后逐个写入元素
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { parcelableCreator<MediaSceneItem>().createFromParcel(parcel) },
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        for (item in list) {
            item.writeToParcel(parcel, flags)
        }
        // This comes after the items because the reading constructor reads the double only once it
        // has consumed every item.
        parcel.writeDouble(region_modulus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MonitorMediaModel> {
        override fun createFromParcel(parcel: Parcel): MonitorMediaModel {
            return MonitorMediaModel(parcel)
        }

        override fun newArray(size: Int): Array<MonitorMediaModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries one item that can move between Android components either as a Parcelable or through Java
 * Serializable. writeToParcel writes its nine fields as ints and strings in declaration order, and
 * CREATOR reads them back in that same order, so the two sequences must change together.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MarketBrandItem(
    var count: Int = 0,//题数
    var question: String = "",//用户品牌偏好出线次数
    var ico: String = "",
    var image: String = "",
    var m_id: Int = 0,//模块分类id
    var name: String = "",//模块分类名称
    var remark: String = "",
    var title: String = "",
    var select: Int = 0,

    ) : Parcelable , Serializable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketBrandItem> = object : Parcelable.Creator<MarketBrandItem> {
            /**
             * 按 writeToParcel 的写入顺序读取字段并创建对象
             */
            override fun createFromParcel(parcel: Parcel): MarketBrandItem {
                // Reads follow the write order exactly: ints in slots one, five and nine, strings
                // in the rest. The !! throws if a string slot holds null.
                return MarketBrandItem(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            /**
             * 创建指定长度的原始对象数组
             */
            override fun newArray(size: Int): Array<MarketBrandItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     *  用来写到 序列化好的 对象中
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order is the wire format that CREATOR and MarketDimensionItem both read.
        parcel.writeInt(count)
        parcel.writeString(question)
        parcel.writeString(ico)
        parcel.writeString(image)
        parcel.writeInt(m_id)
        parcel.writeString(name)
        parcel.writeString(remark)
        parcel.writeString(title)
        parcel.writeInt(select)


    }
}

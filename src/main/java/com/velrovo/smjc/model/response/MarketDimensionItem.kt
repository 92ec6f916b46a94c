/*
 * Holds a Parcelable group with MarketBrandItem children. writeToParcel writes a child count, then
 * each child inline, and CREATOR reads that count back to rebuild exactly that many children.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable

data class MarketDimensionItem(
    var sample: String = "",
    var children: List<MarketBrandItem> = emptyList(),
    var mt_id: Int = 0,//分类id
    var name: String = "",//分类名称
    var dimension_mum: Int = 0,
    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sample)
        // The count goes first. An empty list writes 0, and CREATOR then adds no children.
        parcel.writeInt(children.size)
        for (item in children) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(mt_id)
        parcel.writeString(name)
        parcel.writeInt(dimension_mum)

    }

    companion object CREATOR : Parcelable.Creator<MarketDimensionItem> {
        override fun createFromParcel(parcel: Parcel): MarketDimensionItem {

            val sample = parcel.readString()!!
            val size = parcel.readInt()
            val children = ArrayList<MarketBrandItem>(size)
            repeat(size) {
                children.add(MarketBrandItem.CREATOR.createFromParcel(parcel))
            }
            // Arguments are evaluated left to right, so after the children these reads take mt_id,
            // name and dimension_mum in write order.
            return MarketDimensionItem(sample, children, parcel.readInt(), parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<MarketDimensionItem?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a research type group and its child items, parcelled as one flat stream. writeToParcel
 * writes the group's id, then the child count and each child's fields inline, then the remaining
 * group fields. The Parcel constructor reads them back in the same order.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable

data class ResearchTypeGroupItem(
    var at_id: Int = 0,
    var children: List<ResearchTypeChildItem> = listOf(),
    var name: String = "",
    var sample: String = "",
    var type_num: Int = 0
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        // Children are stored as a count followed by each item's own fields
        parcel.readInt().let { size -> List(size) { ResearchTypeChildItem.CREATOR.createFromParcel(parcel) } },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    /**
     * For example, a group with two children writes at_id, the number 2, two 12-field child
     * blocks, and then name, sample and type_num.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(at_id)
        parcel.writeInt(children.size)
        for (item in children) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        parcel.writeString(sample)
        parcel.writeInt(type_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResearchTypeGroupItem> {
        override fun createFromParcel(parcel: Parcel): ResearchTypeGroupItem {
            return ResearchTypeGroupItem(parcel)
        }

        override fun newArray(size: Int): Array<ResearchTypeGroupItem?> {
            return arrayOfNulls(size)
        }
    }
}

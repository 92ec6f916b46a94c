/*
 * Carries an API response of goods names, goods, industries, media, regions, types and a follow
 * flag, and makes it Parcelable by hand. writeToParcel emits the string list, then each typed list
 * as a count followed by its elements, then is_follow. The private constructor reads them back in
 * that same order. CREATOR hands incoming parcels to that constructor, so the write and read order
 * must stay in step.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * 接口返回对象类
 *
 */
data class HobbyHotModel(
    var goods_name: List<String> = emptyList(),
    var list: List<Goods> = emptyList(),
    var industry_list: List<Industry> = emptyList(),
    var media_list: List<Media> = emptyList(),
    var region_list: List<Region> = emptyList(),
    var type_list: List<Type> = emptyList(),
    var is_follow: Int = 0,//是否关注
) : Parcelable {
    /**
     * Mirrors writeToParcel field for field: adding, removing or reordering a field in one without
     * the other shifts every later read. The !! holds because goods_name is non-null when written.
     */
    private constructor(p: Parcel) : this(
        p.createStringArrayList()!!,
        ArrayList<Goods>().apply {
            // Reads a count, then that many elements: a count of 2 decodes two Goods in a row, and
            // 0 yields an empty list.
            val size = p.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<Goods>().createFromParcel(p))
            }
        },
        ArrayList<Industry>().apply {
            val size = p.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<Industry>().createFromParcel(p))
            }
        },
        ArrayList<Media>().apply {
            val size = p.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<Media>().createFromParcel(p))
            }
        },
        ArrayList<Region>().apply {
            val size = p.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<Region>().createFromParcel(p))
            }
        },
        ArrayList<Type>().apply {
            val size = p.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<Type>().createFromParcel(p))
            }
        },
        p.readInt()
    )

    override fun toString(): String {
        return "HobbyHotModel(goods_name=$goods_name," +
                " list=$list," +
                " industry_list=$industry_list," +
                " media_list=$media_list," +
                " region_list=$region_list," +
                " type_list=$type_list," +
                " is_follow=$is_follow)"
    }

    /**
     * Elements go through writeToParcel directly, so no class name is stored and the constructor
     * must know each element type.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeStringList(goods_name)
        p.writeInt(list.size)
        for (i in list.indices) {
            list[i].writeToParcel(p, flags)
        }
        p.writeInt(industry_list.size)
        for (i in industry_list.indices) {
            industry_list[i].writeToParcel(p, flags)
        }
        p.writeInt(media_list.size)
        for (i in media_list.indices) {
            media_list[i].writeToParcel(p, flags)
        }
        p.writeInt(region_list.size)
        for (i in region_list.indices) {
            region_list[i].writeToParcel(p, flags)
        }
        p.writeInt(type_list.size)
        for (i in type_list.indices) {
            type_list[i].writeToParcel(p, flags)
        }
        // Written last to match the final readInt in the constructor.
        p.writeInt(is_follow)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HobbyHotModel> =
            object : Parcelable.Creator<HobbyHotModel> {
                override fun createFromParcel(source: Parcel): HobbyHotModel {
                    return HobbyHotModel(source)
                }

                override fun newArray(size: Int): Array<HobbyHotModel?> {
                    return arrayOfNulls<HobbyHotModel>(size)
                }
            }
    }
}

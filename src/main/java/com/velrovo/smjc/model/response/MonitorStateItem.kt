/*
 * Carries one monitoring record (industry, media, ad placement, brand and read state) and flattens
 * it into an Android Parcel so it can pass between components. writeToParcel emits all 22
 * properties in constructor order. The nested Creator, published as the static CREATOR, rebuilds
 * the object by reading them back in that same order.
 */
package com.velrovo.smjc.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Each property defaults to an empty string or 0, so the class can be built with no arguments and
 * no property is ever null.
 */
data class MonitorStateItem(var industry_id:String="",//监测的行业id
                            var industry_name:String="",//监测的行业名称
                            var send_date_week:String="",//监测发布周数
                            var type_name:String="",//媒介名称
                            val add_time: String="",//投放时间
                            val address: String="",//投放地址
                            val goods_name: String="",//商品名称
                            val keyword: String="",//关键字
                            val gs_industry_id: String="",//集团公司所属行业
                            var is_read:Int=0,//    数字标识：是否已读
                            val md_id: Int=0,//   数字标识：监测的md_id
                            var media_area:String="",// 媒介所属地区
                            val media_id: Int=0,//数字标识：媒介的media_id
                            val media_name: String="",//监测的媒介名称
                            var region_id:String="",//   广告所属区域
                            val region_name: String="",//广告所属区域标题
                            val size: String="",//广告尺寸
                            val theme: String="",//广告内容主题
                            var brand: String="",//   品牌
                            val total: Int=0,//    数字标识：监测的条数
                            var type_id: Int=0,//    数字标识：监测的广告类型
                            val cover_image: String="" //封面图
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Strings and ints are interleaved in constructor order; adding, removing or reordering a
     * write here without the same change in createFromParcel shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(industry_id)
        writeString(industry_name)
        writeString(send_date_week)
        writeString(type_name)
        writeString(add_time)
        writeString(address)
        writeString(goods_name)
        writeString(keyword)
        writeString(gs_industry_id)
        writeInt(is_read)
        writeInt(md_id)
        writeString(media_area)
        writeInt(media_id)
        writeString(media_name)
        writeString(region_id)
        writeString(region_name)
        writeString(size)
        writeString(theme)
        writeString(brand)
        writeInt(total)
        writeInt(type_id)
        writeString(cover_image)
        // Makes the with block evaluate to Unit, matching the overridden return type.
        Unit
    }

    // Reads the fields in the same order writeToParcel writes them
    class Creator : Parcelable.Creator<MonitorStateItem> {
        /**
         * Reads positionally into the constructor. Because the properties are non-null,
         * writeToParcel never writes a null string, so the !! assertions hold for parcels it
         * produced.
         */
        override fun createFromParcel(parcel: Parcel): MonitorStateItem = MonitorStateItem(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<MonitorStateItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonitorStateItem> = Creator()
    }
}

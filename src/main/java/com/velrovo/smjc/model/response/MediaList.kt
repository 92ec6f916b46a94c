package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/*
    地区
*/
@Parcelize
data class MediaList(
        var ma_id: Int = 0,
        var media_area_name: String = "",
        var media_type_list: List<MediaTypeList> = emptyList(),
        var tft_id: Int = 0,
        var tftmc_id: Int = 0
) : Parcelable

package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 采纳设备 响应实体
 * */
@Parcelize
data class KZMediaParamInfo(
    var id: Int = 0,
    var media_area: Int = 0,
    var media_id: Int = 0,
    var media_name: String = "",
    var price: String = "",
    var region_id: Int = 0,
    var region_name: String = "",
    var size: String = "",
    var unit: String = ""
) : Parcelable

package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/*
    媒介选项
*/

@Parcelize
data class MediaTypeItem(
                    val image: String = "",
                     val mt_id: String = "",
                     val name: String = "",
                     val price: Double = 0.0,
                     val num: Int = 0,
                     val title: String = "",
                     val mc_id: String = "",
                     var is_select: Boolean = false   //是否选中

): Parcelable, Serializable

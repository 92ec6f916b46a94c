/*
 * Holds one scene entry: its ma_id, a name, MediaAttrItem parameters and a changeable scene_num
 * count.
 */
package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class MediaSceneItem(
    val ma_id: String = "",
    val name: String = "",
    val param: List<MediaAttrItem> = emptyList(),
    var scene_num: Int = 0
):Parcelable,Serializable

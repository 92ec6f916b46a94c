/*
 * Parcelable region entry that can be passed between Android components; is_select holds 1 when
 * the region is selected.
 */
package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Region(
    var is_select: Int = 0, //1选中 0未选中
    var region_id: Int = 0,
    var region_name: String = ""
) :
    Parcelable

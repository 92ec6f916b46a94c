/*
 * Holds a goods name plus integer is_select and total fields; @Parcelize generates the Parcelable
 * code, so instances can go into Intent extras or a Bundle.
 */
package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Goods(
    var goods_name: String = "",
    var is_select: Int = 0,
    var total: Int = 0
):Parcelable

/*
 * Parcelable option with a name, a t_id and an integer is_select; @Parcelize generates the
 * parceling code.
 */
package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Type(
    var `is_select`: Int = 0,
    var name: String = "",
    var t_id: Int = 0
) : Parcelable

/*
 * Parcelable pair of media id and name; defaults are zero and empty.
 */
package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaTypeList(var media_id: Int = 0,
                         var name: String = ""

) : Parcelable

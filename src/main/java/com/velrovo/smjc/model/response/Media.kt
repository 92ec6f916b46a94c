/*
 * @Parcelize generates the Parcelable code so this name, is_select and media_area record can
 * travel in Intents or Bundles.
 */
package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Media(
    var is_select: Int = 0,
    var media_area: Int = 0,
    var name: String = ""
) : Parcelable

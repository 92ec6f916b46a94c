/*
 * Mutable region record with counts, a modulus, text fields and a DetailItem list, each defaulting
 * to an empty or zero value.
 */
package com.velrovo.smjc.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class RegionItem(
    var region_name: String = "",
    var region_id: Int = 0,
    var region_modulus: Double = 0.0,
    var type: Int = 0,
    var count: Int = 0,
    var number: Int = 0,
    var ratio_text: String = "",
    var monitor_time: String = "",
    var remark: String = "",
    var detail: List<DetailItem> = emptyList()
): Serializable,Parcelable

/*
 * Serializable wrapper that groups share and store info with a mutable KObserveItem list and a
 * total count.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class KObserveInfoModel(
    var share_info: KObserveInfo = KObserveInfo(),
    var store_info: KObserveInfo = KObserveInfo(),
    var list: MutableList<KObserveItem> = mutableListOf(),
    var total: Int = 0
): Serializable

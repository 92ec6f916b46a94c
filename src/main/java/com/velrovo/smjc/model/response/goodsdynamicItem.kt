/*
 * Response record whose fields all default to empty text or zero, so it can be built with no
 * arguments.
 */
package com.velrovo.smjc.model.response

data class goodsdynamicItem(
    var goods_name: String = "",
    var monitor_date: String = "",
    var a_id: Long = 0,
    var total: Int = 0,
    var adv_name: String = "",
    var type_name: String = "",
    var type: String = ""
)

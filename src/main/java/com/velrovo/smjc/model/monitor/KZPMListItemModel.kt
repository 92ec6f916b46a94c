/*
 * Mutable list entry holding child items and a select flag, with every field defaulted.
 */
package com.velrovo.smjc.model.monitor

data class KZPMListItemModel(
    var children: List<Children> = listOf(),
    var cover_image : String = "",
    var id : Int = 0,
    var name : String = "",
    var origin_type : Int = 0,
    var select:Boolean = false,
)

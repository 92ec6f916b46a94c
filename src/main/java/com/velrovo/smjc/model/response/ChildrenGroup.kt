/*
 * Plain mutable holder for one group entry; every field has a default, including the select flag.
 */
package com.velrovo.smjc.model.response

data class ChildrenGroup(
    var cate_name: String = "",
    var group_leader: Int = 0,
    var leader_name: String = "",
    var name: String = "",
    var show_phone_mob: Int = 0,
    var select: Boolean = false,
    var ts_id: Int = 0
)

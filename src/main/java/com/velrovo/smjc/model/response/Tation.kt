/*
 * Holds one site entry: its group leader, community name and type, child groups, ids, and a
 * mutable selection flag.
 */
package com.velrovo.smjc.model.response

data class Tation(
    var group_leader: Int = 0,
    var c_id: Int = 0,
    var leader_name: String = "", //组长名称
    var name: String = "", //小区名称
    var cate_name: String = "", //小区类型
    var children: List<ChildrenGroup> = emptyList(), //站点下组列表
    var select: Boolean = false, //是否选中
    var ts_id: Int = 0
)

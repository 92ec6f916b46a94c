/*
 * Mutable data holder for group fields such as allow_join, leader and task_count. Strings default
 * to empty and Ints to 0, so no argument is required.
 */
package com.velrovo.smjc.model.response

data class GroupModel(
    var allow_join: Int = 0,
    var group_leader: Int = 0,
    var group_num: String = "",
    var urging_content: String  ="",
    var leader: String  ="",
    var name: String  ="",
    var task_count: Int = 0,
    var ts_id: Int = 0,
    var show_phone_mob: Int = 0,
    var is_apply: Int = 0
)

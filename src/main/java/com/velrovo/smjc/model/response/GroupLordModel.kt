/*
 * Mutable data holder for one group record with leader, phone, time and count fields. Every
 * property defaults to an empty string or 0, so it can be built with no arguments.
 */
package com.velrovo.smjc.model.response

data class GroupLordModel(
    var add_time: String = "",
    var group_leader: Int = 0,
    var group_num: String = "",
    var group_tip: String = "",
    var leader_name: String = "",
    var name: String = "",
    var phone_mob: String = "",
    var show_phone_mob: Int = 0,
    var task_count: Int = 0,
    var ts_id: Int = 0,
    var user_count: Int = 0,
    var user_name: String = ""
)

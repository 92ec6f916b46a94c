/*
 * One member record whose fields default to empty strings or zero.
 */
package com.velrovo.smjc.model.response

data class KZMemberInfo(
    var add_time: String = "",
    var id: Int = 0,
    var monitor_str: String = "",
    var nick_name: String = "",
    var phone_mob: String = "",
    var user_id: Int = 0
)

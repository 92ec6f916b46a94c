/*
 * Serializable flat record used by KObserveInfoModel for both share and store info; numbers
 * default to zero, strings to empty.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class KObserveInfo(
    var day: Int = 0,
    var sp_id: Int = 0,
    var type: Int = 0,
    var store_logo: String = "",
    var store_name: String = "",
    var add_time: Int = 0,
    var captcha: String = "",
    var expired_time: Int = 0,
    var store_id: Int = 0,
    var user_id: Int = 0,
    var uuid: String = ""
): Serializable

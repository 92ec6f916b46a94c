/*
 * Mutable data holder for one user's fields, each defaulting to zero or an empty string.
 */
package com.velrovo.smjc.model.response

data class UserInfo(
    var exp: Int = 0,
    var iat: Int = 0,
    var is_vip: Int = 0,
    var nick_name: String = "",
    var phone_mob: String = "",
    var portrait: String = "",
    var store_id: Int = 0,
    var user_id: Int = 0,
    var user_name: String = "") {
}

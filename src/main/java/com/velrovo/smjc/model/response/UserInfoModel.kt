/*
 * Holds a user's profile together with token and device_tokens strings, all mutable and defaulting
 * to zero or empty values.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

/**
 * Implementing Serializable lets whole instances go through Java object serialization; every
 * property is an Int or String, so no field needs extra handling.
 */
data class UserInfoModel(var login_count:Int = 0,
                         var nick_name:String = "",
                         var phone_mob:String = "",
                         var portrait:String = "",
                         var token:String = "",
                         var device_tokens:String = "",
                         var user_id:Int = 0,
                         var user_name:String = "",
                         var is_hobby:Int = 0,
                         var is_vip:Int = 0):Serializable

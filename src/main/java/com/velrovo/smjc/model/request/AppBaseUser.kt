/*
 * Holds a user's profile, token, VIP and permission fields as a DBFlow model that is also
 * Serializable.
 */
package com.velrovo.smjc.model.request

import com.raizlabs.android.dbflow.structure.BaseModel
import java.io.Serializable

/**
 * Every field has a default, so any can be left out; google_pay_vip starts at 1 while the other
 * integer fields start at 0.
 */
data class AppBaseUser (
      var id: Long = 0,
      var login_count: Int=0,//登录次数
      var nick_name: String ="",
      var phone_mob: String ="",//手机号
      var portrait: String ="",
      var token: String ="",
      var user_id: Int=0,//用户ID
      var user_name: String ="",
      var privacy: Int=0,
      var interest_show: Int=0,
      var last_time: Long=0,
      var query_number: Int=0,
      var vip: Int=0,
      var nologin: Int=0,
      var nologintime: Long=0,
      var open_camera: Int=0,
      var google_pay_vip: Int=1,
      var wxapp_permission: String="") :  BaseModel() ,Serializable

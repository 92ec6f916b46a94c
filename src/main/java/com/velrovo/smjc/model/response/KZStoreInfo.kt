/*
 * Response model for one store's name, logo, invite code, status and registered totals.
 */
package com.velrovo.smjc.model.response

/**
 * Every field has a default, so a no-argument instance has max_total 0.5 and exists_total 0.0.
 */
data class KZStoreInfo(  var end_time: String="",  var exists_total: Double=0.0, //已注册金额
                         var max_total: Double=0.5, //最大注册金额
                         var store_id: Int=0,
                         var status: Int=0,
                         var store_logo: String="", //店铺logo
                         var wfenter_code: String="", //注册邀请码
                         var store_name: String="")//店铺名

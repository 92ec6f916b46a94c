/*
 * Pairs a settlement price, zero by default, with a default UserInfo.
 */
package com.velrovo.smjc.model.response

data class TaskSettlementInfoModel(
   var price: Double = 0.00,
   var user_info: UserInfo = UserInfo()
)

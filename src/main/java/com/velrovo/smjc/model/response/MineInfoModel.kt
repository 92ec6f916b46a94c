/*
 * Groups a MineInfo with four lable integers, VIP flag, open time and price, export permission,
 * pay order type and msg.
 */
package com.velrovo.smjc.model.response

data class MineInfoModel(
    var info: MineInfo = MineInfo(),
    var lable_1: Int = 0,

    var lable_2: Int = 0,

    var lable_3: Int = 0,

    var lable_4: Int = 0,

    var is_vip: Int = 0,//是否vip

    var vip_open_time: String = "",

    var price: Double = 0.00,//vip 价格
    var allow_export: Int = 0,//是否允许导出
    var pay_order_type: Int = 0,
    var msg: Int = 0
)

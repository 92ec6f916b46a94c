package com.velrovo.smjc.model.response

/**
 * 我的进度统计 实体
 * */
data class KStaffInfoModel(
    var all_img: Int = 0,
    var all_video: Int = 0,
    var goods_line: KSGoodsLine = KSGoodsLine(),
    var media_array: List<KSMediaArray> = emptyList(),
    var today_img: Int = 0,
    var today_video: Int = 0,
    var total: Int = 0,
    var user_name: String = ""
)

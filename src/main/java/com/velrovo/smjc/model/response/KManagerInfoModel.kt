/*
 * Carries overall and today's image and video counts with store, goods-line and media details;
 * every field has a default.
 */
package com.velrovo.smjc.model.response

data class KManagerInfoModel(
    var all_img: Int = 0,
    var all_video: Int = 0,
    var goods_line: KZGoodsLineInfo = KZGoodsLineInfo(),
    var media_array: List<KZMediaArray> = emptyList(),
    var store_info: KZStoreInfo = KZStoreInfo(),
    var today_img: Int = 0,
    var today_video: Int = 0,
    var total: Int = 0
)

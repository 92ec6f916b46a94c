/*
 * Holds one brand's detail record as a data class in which every property has a default, so an
 * instance can be built with no arguments and still have non-null values.
 */
package com.velrovo.smjc.model.response

/**
 * Only path and height are var and can be reassigned after construction; every other field is
 * fixed once the object is built.
 */
data class BrandDetailModel(
    var path: String = "" ,
    val brand: String = "",
    val goods_line: MonitorGoodsLine = MonitorGoodsLine(),
    val goods_name: String = "",
    val goods_total: Int = 0,
    val industry_id: Int = 0,
    val industry_name: String = "",
    val images_water: String = "",
    val is_monitor: Int = 0,
    val media_array: List<MediaArray> = listOf(),
    val monitor_date: String = "",
    val monitor_time: Int = 0,
    val region_array: List<RegionArray> = listOf(),
    val region_filter: List<RegionFilter> = listOf(),
    val theme: String = "",
    val theme_array: List<ThemeArray> = listOf(),
    val theme_total: Int = 0,
    val is_vip: Int = 0,
    var height : Int = 0,
    val vip_list: List<VipListItem> = ArrayList(),
    val download_app: String = "",
)

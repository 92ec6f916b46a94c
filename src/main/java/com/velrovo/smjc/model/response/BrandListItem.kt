/*
 * Describes one brand entry; most of its fields have no default and must be passed explicitly.
 */
package com.velrovo.smjc.model.response

/**
 * is_monitor is the only var, so it can change after construction.
 */
data class BrandListItem(
    val brand: String,
    val goods_name: String,
    val industry_id: String ="",
    val industry_name: String,
    val images_water: String,
    var is_monitor: Int,
    val label_list: List<String>,
    val monitor_time: String,
    val theme_total: Int,
    val total: Int,
    val yuantu: String = "",
)

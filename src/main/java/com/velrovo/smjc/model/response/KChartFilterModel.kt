/*
 * Groups a goods line, media entries, filter parameters and a read-only total, zero by default.
 */
package com.velrovo.smjc.model.response

import com.velrovo.smjc.model.itemmodel.FilterParam

data class KChartFilterModel(
    var goods_line: KSGoodsLine = KSGoodsLine(),
    /**
     * 媒体刊例列表
     */
    var media_array: List<KSMediaArray> = listOf(),
    var filter: List<FilterParam> = listOf(),
    val total: Int = 0
)

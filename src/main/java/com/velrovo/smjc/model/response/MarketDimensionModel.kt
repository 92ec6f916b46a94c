/*
 * Holds MarketDimensionItem groups and a Double coefficient, which default to empty and 1.0.
 */
package com.velrovo.smjc.model.response

data class MarketDimensionModel(
    var list: List<MarketDimensionItem> = emptyList(),//分类
    var region_modulus: Double = 1.0,//区域系数
)

/*
 * Pairs a String title with an Int count, which default to empty and 0.
 */
package com.velrovo.smjc.model.response

data class MarketModeType(
    var title: String = "",//分类
    var count: Int = 0,
)

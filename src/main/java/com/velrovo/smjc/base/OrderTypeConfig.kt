package com.velrovo.smjc.base

/**
 * Order type codes 1..8, matching the OrderType list in PayConfig.
 */
object OrderTypeConfig {
    //OrderType 1:监测 2:品牌分级 3:检验检疫 4:市场调查 5:研究机构 6:送检次数包 7:拓展 8:数字签名
    const val MONITOR = 1
    const val BRAND_VIP = 2
    const val EXAMINE = 3
    const val MARKET = 4
    const val RESEARCH = 5
    const val EXAMINE_TIMES = 6
    const val EXPANSION = 7
    const val SIGNATURE = 8
}

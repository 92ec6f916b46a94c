package com.velrovo.smjc.base

object PayConfig {
    //OrderType 1:监测 2:品牌分级 3:检验检疫 4:市场调查 5:研究机构 6:送检次数包 7:拓展 8:数字签名
    //FromType 0:订单列表 1:订单下单 2:订单详情
    const val FROM_ORDER_LIST = 0
    const val FROM_ORDER_CREATE = 1
    const val FROM_ORDER_DETAIL = 2
    /**
     * These are not 1000 plus the OrderTypeConfig value. For example, MONITOR is 1 there but 1002
     * here, so map explicitly.
     */
    const val BRAND_VIP = 1001
    const val MONITOR = 1002
    const val MARKET = 1003
    const val RESEARCH = 1004
    const val EXAMINE = 1005
    const val EXAMINE_TIMES = 1006
    const val EXPANSION = 1007
    const val SIGNATURE = 1008
}

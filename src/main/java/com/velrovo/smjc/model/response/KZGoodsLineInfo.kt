package com.velrovo.smjc.model.response

/**
 * 数据明细列表 响应实体
 * */
data class KZGoodsLineInfo(
    var key: List<String> = emptyList(),
    var value: List<Int> = emptyList()
)

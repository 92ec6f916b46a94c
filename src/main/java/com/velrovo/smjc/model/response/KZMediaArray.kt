package com.velrovo.smjc.model.response

/**
 * 数据明细列表 响应实体
 * */
data class KZMediaArray(
    var name: String = "",
    var value: Double = 0.0
)

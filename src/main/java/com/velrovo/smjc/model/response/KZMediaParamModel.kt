package com.velrovo.smjc.model.response

/**
 * 商家拜访 采纳设备 列表 响应实体
 * */
data class KZMediaParamModel(
    var list: List<KZMediaParamInfo> = emptyList(),
    var total: Int = 0
)

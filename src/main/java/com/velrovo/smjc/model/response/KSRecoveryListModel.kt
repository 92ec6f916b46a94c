package com.velrovo.smjc.model.response

/**
 * 商品服务 回收/移交 实体
 * */
data class KSRecoveryListModel(
    var list: List<KSRecoveryItem> = emptyList(),
    var total: Int = 0
)

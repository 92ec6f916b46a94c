package com.velrovo.smjc.model.response

/**
 * 获取订单监播列表数据(父类)
 */
data class MonitorListModel(
    val list: List<MonitorListItem> = listOf(),
    val m_total: Int = 0,
    val md_total: Int = 0
)

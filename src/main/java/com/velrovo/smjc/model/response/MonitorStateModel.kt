/*
 * Holds one monitoring response: a VIP flag, total and unread counters, the monitoring records and
 * vip_list.
 */
package com.velrovo.smjc.model.response

data class MonitorStateModel(
    val is_vip: Int=0,    // 数字标识：是否vip用户
    val list: List<MonitorStateItem> = emptyList(), //当前监测到的监测信息
    val m_total: Int=0,  // 监测的总个数
    val md_total: Int=0,  // 监测的总个数
    var unread: Int=0,    //  数字标识：未读监测的个数
    var vip_list: List<Vip> = emptyList()
)

package com.velrovo.smjc.model.response

/**
 * 手工任务列表中的一项
 */
data class TaskHandItem (
    var images: String = "",
    var monitor_date: String = "",
    var name: String = "",
    var pr: String = "",
    var price: String = "",
    var region_area: String = "",
    var status: Int = 0,
    var th_id: Int = 0,
    var link: String = ""
)

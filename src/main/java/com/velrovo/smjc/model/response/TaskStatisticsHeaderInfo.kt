package com.velrovo.smjc.model.response

//请求任务线路收益数据
data class TaskStatisticsHeaderInfo(
    var name: String = "",
    var ts_id: Int = 0,
    var user_list: List<TaskStatisticsHeaderItem> = listOf()
)

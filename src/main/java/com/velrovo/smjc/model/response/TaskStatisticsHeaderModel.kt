package com.velrovo.smjc.model.response

//请求任务线路收益数据
data class TaskStatisticsHeaderModel(
        var station_list: List<TaskStatisticsHeaderInfo> = listOf()
)

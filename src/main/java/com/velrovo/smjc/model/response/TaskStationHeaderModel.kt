package com.velrovo.smjc.model.response

//请求任务选择站点列表
data class TaskStationHeaderModel(var tation_info: TaskDetailHeaderInfo = TaskDetailHeaderInfo())

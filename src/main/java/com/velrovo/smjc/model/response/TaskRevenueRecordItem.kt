package com.velrovo.smjc.model.response

//任务收益可提现明细
data class TaskRevenueRecordItem(
    var add_time: String = "",
    var name: String = "",
    var price: Double = 0.0,
    val local_address: String,
    val media_name: String,
    val monitor_time: String,
    val salary_name: String,
    val station: String,
    val path:String,
    val task_name: String,
    val type: Int
)

package com.velrovo.smjc.model.response

//任务收益可提现明细
data class TaskRevenueRecordModel(
        var list: List<TaskRevenueRecordItem> = listOf(),
        var price: Double = 0.00,
        var alipay: String  = ""
)

package com.velrovo.smjc.model.itemmodel

/**
 * "total": 1,
 * "monitor_db": []
 * */
data class MonitorModel(
    var monitor_db:List<MonitorDBModel> = emptyList(),
    var total:Int = 0
)

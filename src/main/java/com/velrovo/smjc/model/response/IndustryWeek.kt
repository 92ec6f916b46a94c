package com.velrovo.smjc.model.response

// 包含所需字段的数据类，is_select默认为false
data class IndustryWeek(
    var industry_id: List<Int> = emptyList(),
    var industry_name: String = "",
    var is_select: Boolean = false,
    var parent_id: Int = 0,
    var total: Int = 0
)

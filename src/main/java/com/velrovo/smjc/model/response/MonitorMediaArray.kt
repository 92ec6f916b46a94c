/*
 * Mutable record for one media category row; every field has a zero or empty-string default.
 */
package com.velrovo.smjc.model.response

data class MonitorMediaArray(
    // 媒体分类ID
    var media_area: Int = 0,
    // 媒体分类名称
    var name: String = "",
    // 状态颜色
    var color: String = "",
    // 总数
    var total: Int = 0,
    var value: String = ""
)

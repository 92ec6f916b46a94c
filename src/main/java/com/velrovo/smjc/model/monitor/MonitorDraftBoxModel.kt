package com.velrovo.smjc.model.monitor

/**
 * 草稿箱Model
 */
data class MonitorDraftBoxModel(
    var monitor_package_name: String = "",
    var monitor_compnay_name: String = "",
    var photoList: List<com.velrovo.smjc.model.response.PhotoListModel> = listOf(),
    var select: Boolean = false
)

package com.velrovo.smjc.model.response

/**
 * Describe: 省心服务相册
 */
data class ReportAlbumChildren(
    var titleName: String = "",
    var add_time: String = "",
    var day: Int = 0,
    var down_path: String = "",
    var f_id: Int = 0,
    var id: Int = 0,
    var name: String = "",
    var path: String = "",
    var r_id: String = "",
    var report_name: String = "",
    var size: String = "",
    var add_date: String = "",
    var monitor_str: String = "",
    var sl_id: Int = 0,
    var order_sn: String = "",
    var store_id: Int = 0,
    var title_name: String = "",
    var total: String = "",
    var type: Int = 0,
    var entrust_name: String = "",
    var url: String = "",
    var user_id: Int = 0
)

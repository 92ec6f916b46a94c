/*
 * Holds one observed-item record as a mutable data class that can be passed through Java
 * serialization.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

/**
 * Every property has a default, so the no-argument constructor works, but serialization succeeds
 * only if each ReportChildren element is serializable.
 */
data class KObserveItem(
    var begin_date: String = "",
    var name: String = "",
    var add_date: String = "",
    var title_name: String = "",
    var end_date: String = "",
    var monitor_str: String = "",
    var size: String = "",
    var url: String = "",
    var down_path: String = "",
    var path: String = "",
    var p_id: Int = 0,
    var sl_id: Int = 0,
    var day: Int = 0,
    var type: Int = 0,
    var package_name: String = "",
    var total: Int = 0,
    var select: Boolean = false,
    var children: List<ReportChildren> = emptyList(),
    var id: Int = 0,
    var tpt_id: Int = 0,
) : Serializable

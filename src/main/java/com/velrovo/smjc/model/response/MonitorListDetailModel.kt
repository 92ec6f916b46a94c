/*
 * Wraps a single MonitorList, defaulting to a freshly built empty one.
 */
package com.velrovo.smjc.model.response

data class MonitorListDetailModel(
    var list: MonitorList = MonitorList()
)

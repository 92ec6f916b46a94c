/*
 * Wraps one inspection record in info, which defaults to an empty KZMonitorInfo rather than null.
 */
package com.velrovo.smjc.model.response

data class KZMonitorInfoModel(
    // 巡检信息
    var info: KZMonitorInfo = KZMonitorInfo()
)

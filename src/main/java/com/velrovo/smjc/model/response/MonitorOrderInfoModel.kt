/*
 * Groups an order's address, detail items and order info into one value, each defaulting to empty.
 */
package com.velrovo.smjc.model.response

data class MonitorOrderInfoModel(
    val address: MonitorAddress = MonitorAddress(),
    val detail: List<MonitorOrderDetailItem> = emptyList(),
    val order_info: MonitorOrderInfo = MonitorOrderInfo()
)

/*
 * Bundles an order's address, detail list and order info, each defaulting to a fresh no-argument
 * value.
 */
package com.velrovo.smjc.model.response

data class ResearchOrderInfoModel(
    var address: ResearchOrderAddress = ResearchOrderAddress(),
    var detail: List<ResearchOrderDetail> = listOf(),
    var order_info: ResearchOrderInfo = ResearchOrderInfo()
)

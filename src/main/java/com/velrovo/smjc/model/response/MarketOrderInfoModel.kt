/*
 * Bundles an order's address, detail items, mode types and order info, each defaulting to an empty
 * value.
 */
package com.velrovo.smjc.model.response

data class MarketOrderInfoModel(
    var address: MarketAddress = MarketAddress(),
    var detail: List<MarketOrderDetailItem> = listOf(),
    var modetype: List<MarketModeType> = listOf(),
    var order_info: MarketOrderInfo = MarketOrderInfo()
)

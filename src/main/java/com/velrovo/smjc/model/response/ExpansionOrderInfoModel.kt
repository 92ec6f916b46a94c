/*
 * Bundles an address, order info and a mutable item list; every field has a default, so it can be
 * built with no arguments.
 */
package com.velrovo.smjc.model.response

data class ExpansionOrderInfoModel(
    var address:ExpansionAddress = ExpansionAddress(),
    var order_info:ExpansionOrderInfo = ExpansionOrderInfo(),
    var detail:MutableList<ExpansionOrderItem> = mutableListOf()
)

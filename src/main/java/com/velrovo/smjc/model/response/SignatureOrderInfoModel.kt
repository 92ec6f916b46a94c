/*
 * Groups an order's address, info and two item lists, all defaulted so no arguments are required.
 */
package com.velrovo.smjc.model.response

data class SignatureOrderInfoModel(
    var address: SignatureAddress = SignatureAddress(),
    var order_info: SignatureOrderInfo = SignatureOrderInfo(),
    var detail: List<SignatureOrderItem> = mutableListOf(),
    var print_detail: List<SignatureOrderItem> = mutableListOf()
)

/*
 * Bundles address, detail entries and order info, each defaulting to an empty or
 * default-constructed value.
 */
package com.velrovo.smjc.model.response

data class ExamineOrderInfoModel(
    var address: ExamineAddress = ExamineAddress(),
    var detail: List<ExamineDetail> = emptyList(),
    var order_info: ExamineOrderInfo = ExamineOrderInfo()
)

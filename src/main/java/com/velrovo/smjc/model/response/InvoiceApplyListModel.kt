package com.velrovo.smjc.model.response

/**
 * description : 申请列表返回的数据
 */
data class InvoiceApplyListModel(
    var list: List<InvoiceApplyListItem> = listOf()
)

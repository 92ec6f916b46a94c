/*
 * Pairs an entitlement's title and introduction text with its item details.
 */
package com.velrovo.smjc.model.response

/**
 * Without arguments, info starts as a default ExpansionInfo.
 */
data class ExpansionInfoModel(
    /**
     * 权益介绍内容
     */
    var content: String = "",

    /**
     * 标题
     */
    var title: String = "",

    var info:ExpansionInfo = ExpansionInfo()
)

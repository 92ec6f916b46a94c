/*
 * Wraps a MarketMethodItem list that defaults to empty when none is given.
 */
package com.velrovo.smjc.model.response

data class   MarketMethodModel(
    var list: List<MarketMethodItem> = emptyList(), //活动数据
    )

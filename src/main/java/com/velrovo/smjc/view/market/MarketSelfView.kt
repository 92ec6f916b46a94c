/*
 * Callbacks delivering a dimension model, error text or a token-refresh signal, plus an integer
 * total to display.
 */
package com.velrovo.smjc.view.market

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MarketDimensionModel

interface MarketSelfView : BaseView {
    fun onSuccess(data: MarketDimensionModel)

    fun onRefreshToken()

    fun onFailed(error: String)

    fun setTotalText(total: Int)
}

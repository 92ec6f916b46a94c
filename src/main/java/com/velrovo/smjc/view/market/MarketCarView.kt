/*
 * Result callbacks for one request: success with the method model, error text, or a separate
 * token-refresh signal.
 */
package com.velrovo.smjc.view.market

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MarketMethodModel

interface MarketCarView : BaseView {
    fun onSuccess(data: MarketMethodModel)

    fun onRefreshToken()

    fun onFailed(error: String)
}

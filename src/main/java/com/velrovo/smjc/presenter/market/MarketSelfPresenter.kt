/*
 * Loads market research dimensions for a region name and forwards them to MarketSelfView, with no
 * loading indicator. Errors and token refreshes are passed to the view unchanged.
 */
package com.velrovo.smjc.presenter.market

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MarketDimensionModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.market.MarketSelfView

class MarketSelfPresenter : BasePresenter<MarketSelfView>() {

    /**
     * 市场调研尺寸
     */
    fun getMarketDimension(region_name: String) {
        // Unlike the research method request, this one shows no loading indicator.
        HttpUtils.getMarketDimension(region_name, object : ResponseListener<MarketDimensionModel> {
            override fun onSuccess(data: MarketDimensionModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                mView?.onRefreshToken()
            }

        })
    }
}

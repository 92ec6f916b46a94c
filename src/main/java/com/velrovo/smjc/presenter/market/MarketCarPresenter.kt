/*
 * Requests market research method data for a region name and passes the result to the attached
 * MarketCarView. A loading indicator is shown before the request and hidden when it succeeds or
 * fails. Every view call uses mView?, so callbacks that arrive after the view is gone do nothing.
 */
package com.velrovo.smjc.presenter.market

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MarketMethodModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.market.MarketCarView

class MarketCarPresenter : BasePresenter<MarketCarView>() {

    /**
     * 获取市场调研方式数据
     * 参数 地区名称
     */
    fun getMarketResearchMethod(region_name: String) {

        mView?.showLoading("加载中")
        HttpUtils.getMarketResearchMethod(region_name, object : ResponseListener<MarketMethodModel> {
            override fun onSuccess(data: MarketMethodModel, msg: String) {
                mView?.hideLoading()
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            // On a token refresh the view is only told to refresh; hideLoading is not called on
            // this path.
            override fun onTokenRefresh() {
                mView?.onRefreshToken()
            }

        })

    }
}

/*
 * Order detail callbacks covering loading the info model, paying, cancelling, deleting and
 * creating orders, a public tip message, monitor-needs visibility, failure text and token refresh.
 */
package com.velrovo.smjc.view.order

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MarketOrderInfoModel

interface MarketOrderDetailView : BaseView {
    fun onSuccess(data: MarketOrderInfoModel)

    fun onRefreshToken()

    fun onFailed(msg: String)

    fun onTipPublic(msg: String)

    fun payOrderSuccess()

    fun onCancelOrder(msg: String)

    fun onDeleteOrder(msg: String)

    fun createOrderSuccess()

    fun setMonitorNeedsShow(isShow: Boolean)
}

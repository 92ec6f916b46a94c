/*
 * Research order detail callbacks with the same shape as the market and monitor detail contracts
 * but loading a research info model, with failure text passed as msg.
 */
package com.velrovo.smjc.view.order

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ResearchOrderInfoModel

interface ResearchOrderDetailView : BaseView {
    fun onSuccess(data: ResearchOrderInfoModel)

    fun onRefreshToken()

    fun onFailed(msg: String)

    fun onTipPublic(msg: String)

    fun payOrderSuccess()

    fun onCancelOrder(msg: String)

    fun onDeleteOrder(msg: String)

    fun createOrderSuccess()

    fun setMonitorNeedsShow(isShow: Boolean)
}

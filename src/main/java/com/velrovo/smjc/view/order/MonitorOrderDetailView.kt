/*
 * Same detail contract as the market order screen but loading a monitor info model, and its pay
 * and create signals carry no data.
 */
package com.velrovo.smjc.view.order

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MonitorOrderInfoModel

interface MonitorOrderDetailView : BaseView {
    fun onSuccess(data: MonitorOrderInfoModel)

    fun onRefreshToken()

    fun onFailed(msg: String)

    fun onTipPublic(msg: String)

    fun payOrderSuccess()

    fun onCancelOrder(msg: String)

    fun onDeleteOrder(msg: String)

    fun createOrderSuccess()

    fun setMonitorNeedsShow(isShow: Boolean)
}

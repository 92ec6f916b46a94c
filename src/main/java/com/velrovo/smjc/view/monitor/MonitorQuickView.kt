/*
 * Mirrors the market quick-order contract: order id with a message on success, the default
 * address, order-enable and remark toggles, failure text and token refresh.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.DefauleAddressModel

interface MonitorQuickView : BaseView {
    fun onSuccess(order_id: Int, msg: String)

    fun onRefreshToken()

    fun onFailed(error: String)

    fun onDefaultAddress(data: DefauleAddressModel)

    /**
     * 设置已选状态
     */
    fun setEnableOrder(isCheck: Boolean)

    fun setRemarkIsShow(isShow: Boolean)
}

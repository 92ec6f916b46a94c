/*
 * Order creation callbacks: the new order id with a message, the default address, remark
 * visibility, failure text, or token refresh.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.DefauleAddressModel

interface MonitorCreateOrderView : BaseView {
    fun onSuccess(order_id: Int, msg: String)

    fun onRefreshToken()

    fun onFailed(error: String)

    fun onDefaultAddress(data: DefauleAddressModel)

    fun setRemarkIsShow(isShow: Boolean)
}

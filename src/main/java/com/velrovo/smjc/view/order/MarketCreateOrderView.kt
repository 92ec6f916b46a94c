/*
 * Order creation callbacks matching the monitor version: order id with a message, default address,
 * remark visibility, failure text and token refresh.
 */
package com.velrovo.smjc.view.order

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.DefauleAddressModel

interface MarketCreateOrderView : BaseView {
    fun onSuccess(order_id: Int, msg: String)

    fun onRefreshToken()

    fun onFailed(error: String)

    fun onDefaultAddress(data: DefauleAddressModel)

    fun setRemarkIsShow(isShow: Boolean)
}

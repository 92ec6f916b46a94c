/*
 * Declares eight handlers: ExpansionOrderInfoModel data, a display update, payment, cancel and
 * delete messages, tip text, token refresh and failure. It has no order-creation handler.
 */
package com.velrovo.smjc.view.expansion

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ExpansionOrderInfoModel

interface ExpansionOrderDetailView : BaseView {

    fun onSuccess(data: ExpansionOrderInfoModel)

    fun setExpansionDisplay()

    fun payOrderSuccess()

    fun onCancelOrder(msg:String)

    fun onDeleteOrder(msg:String)

    fun onTipPublic(msg:String)

    fun onRefreshToken()

    fun onFailed(msg: String)
}

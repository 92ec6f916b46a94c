/*
 * Declares nine handlers beyond BaseView: order info, a display update, payment, cancel, delete,
 * creation, tip, token refresh and failure. The display update, payment and creation handlers take
 * no arguments.
 */
package com.velrovo.smjc.view.examine

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ExamineOrderInfoModel

interface ExamineOrderDetailView :BaseView {

    fun onSuccess(data: ExamineOrderInfoModel)

    fun setExamineDisplay()

    fun payOrderSuccess()

    fun onCancelOrder(msg:String)

    fun onDeleteOrder(msg:String)

    fun createOrderSuccess()

    fun onTipPublic(msg:String)

    fun onRefreshToken()

    fun onFailed(msg: String)
}

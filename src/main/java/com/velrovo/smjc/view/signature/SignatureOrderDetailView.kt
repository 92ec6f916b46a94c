/*
 * Callback contract for an order detail screen. It receives the SignatureOrderInfoModel and a call
 * to update the signature display. Cancel, delete, tip and failure callbacks each pass a message
 * string. Payment success and token refresh carry no data.
 */
package com.velrovo.smjc.view.signature

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.SignatureOrderInfoModel

interface SignatureOrderDetailView : BaseView {

    /**
     * OnSuccess
     *
     * @param data
     */
    fun onSuccess(data: SignatureOrderInfoModel)

    /**
     * SetSignatureDisplay
     *
     */
    fun setSignatureDisplay()

    /**
     * OnCancelOrder
     *
     * @param msg
     */
    fun onCancelOrder(msg: String)


    /**
     * Takes only a message string, in the same form as onCancelOrder and onDeleteOrder.
     */
    fun onTipPublic(msg: String)

    /**
     * OnDeleteOrder
     *
     * @param msg
     */
    fun onDeleteOrder(msg: String)

    /**
     * PayOrderSuccess
     *
     */
    fun payOrderSuccess()

    fun onFailed(msg: String)

    fun onRefreshToken()
}

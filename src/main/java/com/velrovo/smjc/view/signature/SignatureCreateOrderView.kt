package com.velrovo.smjc.view.signature

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.DefauleAddressModel

/**
 * Unlike the research order views, this declares no onRefreshToken, so that case has no callback
 * here.
 */
interface SignatureCreateOrderView : BaseView {

    /**
     * OnSuccess
     *
     * @param order_id
     * @param msg
     */
    fun onSuccess(order_id: Int, msg: String)

    /**
     * SetRemarkIsShow
     *
     * @param isShow
     */
    fun setRemarkIsShow(isShow: Boolean)


    /**
     * Delivers the whole default address model in one call.
     */
    fun onDefaultAddress(data: DefauleAddressModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)


}

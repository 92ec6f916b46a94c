package com.velrovo.smjc.view.research

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.DefauleAddressModel

/**
 * onSuccess pairs the new order_id with a message. Address and remark visibility come through
 * their own callbacks.
 */
interface ResearchCreateOrderView : BaseView {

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
     * Receives the whole DefauleAddressModel as it is, with no separate empty-address callback.
     */
    fun onDefaultAddress(data: DefauleAddressModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

    /**
     * Has no parameters; it is kept apart from onFailed, which receives an error string.
     */
    fun onRefreshToken()

}

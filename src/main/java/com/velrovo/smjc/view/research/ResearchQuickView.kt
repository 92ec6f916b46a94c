/*
 * Callback contract for an order screen: it shows or hides the remark field, takes a new order's
 * id with a message, a DefauleAddressModel, an error string, or a refresh-token signal.
 */
package com.velrovo.smjc.view.research

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.DefauleAddressModel

interface ResearchQuickView : BaseView {

    /**
     * SetRemarkIsShow
     *
     * @param isShow
     */
    fun setRemarkIsShow(isShow: Boolean)

    /**
     * OnSuccess
     *
     * @param order_id
     */
    fun onSuccess(order_id: Int, msg: String)

    fun onDefaultAddress(data: DefauleAddressModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

    fun onRefreshToken()

}

/*
 * Declares the same handlers as ExamineCreateOrderView except token refresh, which this contract
 * leaves out.
 */
package com.velrovo.smjc.view.expansion

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.DefauleAddressModel

interface ExpansionCreateOrderView : BaseView {

    fun onDefaultAddress(data: DefauleAddressModel)

    fun onSuccess(order_id: Int, msg: String)

    fun setRemarkIsShow(isShow:Boolean)

    fun onFailed(error: String)
}

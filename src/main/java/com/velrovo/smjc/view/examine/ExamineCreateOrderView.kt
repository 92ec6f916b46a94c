/*
 * Declares handlers for a default address, an order id with its message, remark visibility, token
 * refresh and failure text.
 */
package com.velrovo.smjc.view.examine

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.DefauleAddressModel

interface ExamineCreateOrderView :BaseView {

    fun onDefaultAddress(data: DefauleAddressModel)

    fun onSuccess(order_id:Int,msg:String)

    fun setRemarkIsShow(isShow:Boolean)

    fun onRefreshToken()

    fun onFailed(error: String)

}

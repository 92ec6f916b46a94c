/*
 * Declares handlers for an AddressListModel with its message, a token-refresh signal and failure
 * text.
 */
package com.velrovo.smjc.view.address

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.AddressListModel

interface AddressListView : BaseView {

    fun onSuccess(data: AddressListModel,msg:String)

    fun onRefreshToken()

    fun onFailed(error: String)

}

/*
 * Declares handlers for a mutable VipTypeItem list, a token-refresh signal and failure text.
 */
package com.velrovo.smjc.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.VipTypeItem

interface VipServiceView : BaseView {
    fun onSuccess(data: MutableList<VipTypeItem>)
    fun onRefreshToken()
    fun onFailed(error: String)
}

/*
 * Receives OpenVipPresenter's guide list through onSuccess, or an error string through onFailed.
 */
package com.velrovo.smjc.ui.other.guide.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.HobbyHotModel

interface OpenVipView: BaseView {
    fun onSuccess(data: HobbyHotModel)
    fun onFailed(error:String)
}

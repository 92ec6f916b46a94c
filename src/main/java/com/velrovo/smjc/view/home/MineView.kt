/*
 * Declares handlers for a MineInfoModel, a token-refresh signal and failure text.
 */
package com.velrovo.smjc.view.home

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MineInfoModel

interface MineView : BaseView {

    fun onSuccess(data: MineInfoModel)

    fun onRefreshToken()

    fun onFailed(error: String)

}

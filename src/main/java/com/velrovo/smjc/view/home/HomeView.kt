/*
 * Declares handlers for a HomeInfoModel, a token-refresh signal and failure text.
 */
package com.velrovo.smjc.view.home

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.HomeInfoModel

interface HomeView : BaseView {

    fun onSuccess(data: HomeInfoModel)

    fun onRefreshToken()

    fun onFailed(error: String)

}

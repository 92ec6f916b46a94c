/*
 * Callbacks delivering the media model, error text or token refresh, plus setNextEnable, which
 * takes no argument.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MonitorMediaModel

interface MonitorSelfView : BaseView {
    fun onSuccess(data: MonitorMediaModel)

    fun onRefreshToken()

    fun onFailed(error: String)

    fun setNextEnable()
}

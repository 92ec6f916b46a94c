/*
 * Separates loading a message model from saving, which reports its own success text, alongside
 * failure and token refresh.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MessageModel

interface MonitorSettingView : BaseView {
    fun onSuccess(data: MessageModel)

    fun onFailed(error: String)

    fun onRefreshToken()

    fun onSaveSuccess(msg: String)
}

/*
 * State list callbacks with load and load-more deliveries of the model, a read-all confirmation
 * message, failure text and token refresh.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MonitorStateModel

interface MonitorStateView : BaseView {
    fun onLoadData(data: MonitorStateModel)

    fun onLoadMoreData(data: MonitorStateModel)

    fun onReadAll(msg: String)

    fun onFailed(error: String)

    fun onRefreshToken()
}

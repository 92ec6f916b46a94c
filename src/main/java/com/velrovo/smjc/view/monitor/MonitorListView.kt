/*
 * List screen callbacks with separate load and load-more deliveries of the list model, a cancel
 * result carrying the item position, hobby guide data, failure text and token refresh.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.MonitorListModel

interface MonitorListView : BaseView {
    fun onLoadData(data: MonitorListModel)

    fun onLoadMoreData(data: MonitorListModel)

    fun onCancelSuccess(position: Int, msg: String)

    fun onFailed(error: String)

    fun onRefreshToken()

    fun onHobbyGuideSuccess(model: HobbyHotModel)
}

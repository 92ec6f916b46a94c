/*
 * Day report callbacks: separate load and load-more deliveries, a general success message and
 * failure text, with no token-refresh hook.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.DayReportModel

interface MonitorStateDetailView : BaseView {
    fun onLoadData(data: DayReportModel)

    fun onLoadMore(data: DayReportModel)

    fun onFailed(error: String)

    fun onSuccess(msg: String)
}

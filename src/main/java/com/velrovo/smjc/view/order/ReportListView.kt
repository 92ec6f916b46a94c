/*
 * Report order list callbacks: load and load-more each receive a full report model, alongside
 * failure and token-refresh signals.
 */
package com.velrovo.smjc.view.order

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ReportOrderModel

interface ReportListView : BaseView {
    fun onLoadData(data: ReportOrderModel)

    fun onLoadMoreData(data: ReportOrderModel)

    fun onFailed(error: String)

    fun onRefreshToken()
}

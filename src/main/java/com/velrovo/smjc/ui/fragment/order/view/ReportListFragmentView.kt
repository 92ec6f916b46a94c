/*
 * Lists the callbacks the report list presenter invokes: initial load, next page, changed query,
 * failure text and token refresh.
 */
package com.velrovo.smjc.ui.fragment.order.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ReportOrderModel

interface ReportListFragmentView : BaseView {
    fun onLoadData(data: ReportOrderModel)

    fun onLoadMoreData(data: ReportOrderModel)

    fun onChangeData(data: ReportOrderModel)

    fun onFailed(error: String)

    fun onRefreshToken()
}

/*
 * Callbacks for a single detail request: the report model on success, error text, or token
 * refresh.
 */
package com.velrovo.smjc.view.order

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ReportDetailModel

interface ReportOrderDetailView : BaseView {
    fun onSuccess(data: ReportDetailModel)

    fun onRefreshToken()

    fun onFailed(error: String)
}

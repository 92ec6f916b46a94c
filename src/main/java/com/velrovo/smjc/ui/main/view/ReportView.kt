/*
 * Callbacks for a report list: first page, further pages, and error text.
 */
package com.velrovo.smjc.ui.main.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.HomeReportListModel

interface ReportView:BaseView {

    fun loadData(data: HomeReportListModel)

    fun loadMore(data: HomeReportListModel)

    fun onFailed(error: String)
}

/*
 * Callback contract for a paged list of reports: loadData receives the first page and loadMore a
 * further page, both as HomeReportListModel, with failures as strings.
 */
package com.velrovo.smjc.view.report

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.HomeReportListModel

interface ReportListView : BaseView {

    /**
     * LoadData
     *
     * @param data
     */
    fun loadData(data: HomeReportListModel)

    /**
     * LoadMore
     *
     * @param data
     */
    fun loadMore(data: HomeReportListModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)


    /**
     * Carries no data, unlike the other three callbacks.
     */
    fun onRefreshToken()

}

/*
 * Callback contract for a detail screen that receives a ReportListImageModel on success, an error
 * string on failure, or a refresh-token signal.
 */
package com.velrovo.smjc.view.report

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ReportListImageModel

interface ReportDetailView : BaseView {

    /**
     * OnSuccess
     *
     * @param data
     */
    fun onSuccess(data: ReportListImageModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

    /**
     * OnRefreshToken
     *
     */
    fun onRefreshToken()

}

package com.velrovo.smjc.view.report

import com.velrovo.smjc.base.BaseView

/**
 * Success and failure both arrive as plain strings; onRefreshToken carries no data at all.
 */
interface ReportDownView : BaseView {

    /**
     * OnCreateSuccess
     *
     * @param msg
     */
    fun onCreateSuccess(msg: String)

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

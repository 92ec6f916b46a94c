/*
 * Callback contract that delivers a MineInfoModel on success, an error string on failure, and a
 * refresh-token signal with no data.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MineInfoModel

interface TaskSettlementView : BaseView {

    /**
     * OnSuccess
     *
     * @param data
     */
    fun onSuccess(data: MineInfoModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

    fun onRefreshToken()

}

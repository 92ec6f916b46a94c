/*
 * Callback contract that delivers a ResearchDetailModel on success, an error string on failure,
 * and a refresh-token signal with no data.
 */
package com.velrovo.smjc.view.research

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ResearchDetailModel

interface ResearchTypeDetailView : BaseView {

    /**
     * OnSuccess
     *
     * @param data
     */
    fun onSuccess(data: ResearchDetailModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

    fun onRefreshToken()

}

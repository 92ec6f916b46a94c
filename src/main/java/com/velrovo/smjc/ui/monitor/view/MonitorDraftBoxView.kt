/*
 * Callbacks for the draft box screen: loaded monitor drafts and token refresh requests.
 */
package com.velrovo.smjc.ui.monitor.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorModel

interface MonitorDraftBoxView : BaseView {

    fun onLoadData(data: MutableList<MonitorModel>)

    fun onTokenRefresh()
}

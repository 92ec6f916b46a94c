/*
 * Extends BaseView with load, load-more, error and token-refresh callbacks for KS monitor data.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KSMonitorItem
import com.velrovo.smjc.model.response.KSMonitorListModel

interface KSMonitorView: BaseView {
    fun onLoadData(data: KSMonitorListModel)

    /**
     * Unlike onLoadData, which gets a whole KSMonitorListModel, this gets only a mutable list of
     * items.
     */
    fun onLoadMoreData(data: MutableList<KSMonitorItem>)

    fun onFailed(error: String)

    fun onRefreshToken()
}

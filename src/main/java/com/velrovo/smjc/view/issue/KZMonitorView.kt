/*
 * Extends BaseView with load, load-more, delete, error and token-refresh callbacks for KZ monitor
 * data.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KZMonitorItem
import com.velrovo.smjc.model.response.KZMonitorListModel

interface KZMonitorView: BaseView {

    fun onLoadData(data: KZMonitorListModel)

    /**
     * The load callback takes a whole KZMonitorListModel, whereas this one takes only a read-only
     * item list.
     */
    fun onLoadMoreData(data: List<KZMonitorItem>)

    fun onDeleteSuccess(msg: String)

    fun onFailed(error: String)

    fun onRefreshToken()
}

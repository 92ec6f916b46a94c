/*
 * Declares two BrandListModel handlers, onLoadData and onLoadMoreData, plus a monitor result tied
 * to a list position, token refresh and failures.
 */
package com.velrovo.smjc.view.brand

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.BrandListModel

interface BrandSearchListView : BaseView {

    fun onLoadData(data: BrandListModel)

    fun onLoadMoreData(data: BrandListModel)

    fun onMonitorSuccess(position: Int, msg: String)

    fun onRefreshToken()

    fun onFailed(error: String)
}

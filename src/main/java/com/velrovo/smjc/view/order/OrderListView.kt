/*
 * Order list callbacks: separate load and load-more deliveries of the list model, failure text and
 * token refresh.
 */
package com.velrovo.smjc.view.order

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.OrderListModel

interface OrderListView : BaseView {
    fun onLoadData(data: OrderListModel)

    fun onLoadMoreData(data: OrderListModel)

    fun onFailed(error: String)

    fun onRefreshToken()
}

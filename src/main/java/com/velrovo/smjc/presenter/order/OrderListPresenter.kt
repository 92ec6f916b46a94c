/*
 * Loads one page of the order list through HttpUtils and tells the view whether to replace or
 * extend its list. No loading indicator is shown. Errors and token expiry go straight to the view.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.OrderRequest
import com.velrovo.smjc.model.response.OrderListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.order.OrderListView

class OrderListPresenter : BasePresenter<OrderListView>(){

    //获取订单列表
    fun getOrderList(request: OrderRequest){
        HttpUtils.getOrderList(request, object: ResponseListener<OrderListModel> {
            override fun onSuccess(data: OrderListModel, msg: String) {
                // The page number of the request decides the target. Page 2 or higher goes to
                // onLoadMoreData to append. Page 1, or 0 or below, goes to onLoadData to replace.
                if(request.page > 1){
                    getMView()?.onLoadMoreData(data)
                }else{
                    getMView()?.onLoadData(data)
                }
            }

            override fun onError(error: String) {
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {
                getMView()?.onRefreshToken()
            }

        })


    }

}

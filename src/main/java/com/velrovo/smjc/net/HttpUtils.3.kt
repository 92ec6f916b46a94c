package com.velrovo.smjc.net

import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.request.OrderRequest
import com.velrovo.smjc.model.request.ROrderRequest
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.AddressListModel
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.model.response.IMSearchModel
import com.velrovo.smjc.model.response.MarketDimensionModel
import com.velrovo.smjc.model.response.MarketMethodModel
import com.velrovo.smjc.model.response.MonitorCityModel
import com.velrovo.smjc.model.response.MonitorMediaModel
import com.velrovo.smjc.model.response.MonitorOrderInfoModel
import com.velrovo.smjc.model.response.OrderListModel
import com.velrovo.smjc.model.response.ReportDetailModel
import com.velrovo.smjc.model.response.ReportOrderModel
import retrofit2.http.Field

// Network calls that request data and route each response to a listener:
// status 1 is success, 0 is an error message, 401/403/420 ask for a token refresh.
object HttpUtils {

    /**
     * Every method below repeats this status handling, so a change to it has to be made in each
     * copy. A response whose status is not 1, 0, 401, 403 or 420 matches no branch and produces no
     * listener callback at all.
     */
    fun mediaSearch(
        search:String,
        listener: ResponseListener<IMSearchModel>
    ){
        HttpManager.api.mediaSearch(search).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        // data and msg go to the listener as the body held them, with no check
                        // here.
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        // A status 0 rejection and a stream failure both end in onError with a
                        // text, so the listener cannot tell them apart by callback alone.
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        // Nothing here re-sends the request after asking for a refresh, so the
                        // caller has to issue it again once the token is renewed. The response's
                        // msg is not passed on in this branch.
                        listener.onTokenRefresh()
                    }
                }
            },{
                // Any error the stream emits lands here instead of in the status branches, so a
                // failed request never reaches onSuccess or onTokenRefresh.
                listener.onError(handleThrowable(it))
            })
    }

    fun getOrderList(request:OrderRequest,listener: ResponseListener<OrderListModel>){
        HttpManager.api.getOrderList(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    fun getReportOrderList(request:ROrderRequest,listener: ResponseListener<ReportOrderModel>){
        HttpManager.api.getReportList(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    fun getReportDetail(@Field ("order_id") order_id: Int,listener: ResponseListener<ReportDetailModel>){
        HttpManager.api.getReportDetail(order_id).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    fun getMonitorSelfList(listener: ResponseListener<MonitorMediaModel>){
        HttpManager.api.getMonitorSelfList().dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    fun getMonitorRegionList(listener: ResponseListener<MonitorCityModel>){
        HttpManager.api.getMonitorRegionList().dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * This shares MonitorCityModel with getMonitorRegionList, so a change to that model affects
     * both region lists.
     */
    fun getAddressRegionList(listener: ResponseListener<MonitorCityModel>){
        HttpManager.api.getAddressRegionList().dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    fun getAddressList(listener: ResponseListener<AddressListModel>){
        HttpManager.api.getAddressList().dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    fun getDefaultAddress(type:Int,listener: ResponseListener<DefauleAddressModel>){
        HttpManager.api.getDefaultAddress(type).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * createOrder and createMarketOrder take the same request and result types and differ only in
     * the endpoint, so a request built for one is also accepted by the other.
     */
    fun createOrder(request:CreateOrderRequest,listener: ResponseListener<CreateOrderResultModel>){
        HttpManager.api.createMonitorOrder(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * The listener is typed Any because this method never reads the returned data; onSuccess
     * receives it uncast.
     */
    fun saveEditAddress(request:AddressItem,listener: ResponseListener<Any>){
        HttpManager.api.saveEditAddress(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * is_default is forwarded unchanged next to a_id; this method does not check whether the
     * address is the default one.
     */
    fun deleteAddress(a_id:Int,is_default:Int,listener: ResponseListener<Any>){
        HttpManager.api.deleteAddress(a_id,is_default).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    fun getMonitorOrderDetail(order_id:Int,listener: ResponseListener<MonitorOrderInfoModel>){
        HttpManager.api.getMonitorOrderDetail(order_id).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * region_name is forwarded as given, with no validation here.
     */
    fun getMarketDimension(region_name:String,listener: ResponseListener<MarketDimensionModel>){
        HttpManager.api.getMarketDimension(region_name).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Takes the same region_name argument as getMarketDimension; the two differ only in endpoint
     * and result model.
     */
    fun getMarketResearchMethod(region_name:String,listener: ResponseListener<MarketMethodModel>){
        HttpManager.api.getMarketResearchMethod(region_name).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    fun createMarketOrder(request:CreateOrderRequest,listener: ResponseListener<CreateOrderResultModel>){
        HttpManager.api.createMarketOrder(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

}

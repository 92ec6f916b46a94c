package com.velrovo.smjc.net

import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.ExpansionOrderInfoModel
import com.velrovo.smjc.model.response.KChartFilterModel
import com.velrovo.smjc.model.response.KCompanyInfoModel
import com.velrovo.smjc.model.response.KCompanySearchModel
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.KSMonitorListModel
import com.velrovo.smjc.model.response.KSRecoveryListModel
import com.velrovo.smjc.model.response.SignatureInfoModel
import com.velrovo.smjc.model.response.SignatureOrderInfoModel
import com.velrovo.smjc.model.response.StoreInfo

// Request methods that wrap HttpManager API calls and pass their results to a ResponseListener.
// Status 0 reports an error, 1 success, and 401/403/420 ask for a token refresh.
object HttpUtils {

    /**
     * Each response triggers at most one listener callback. Stream failures skip the status check
     * and reach onError as the text handleThrowable builds from the throwable.
     */
    fun getObserveInfo(captcha: String, listener: ResponseListener<KObserveInfoModel>) {
        HttpManager.api.getObserveInfo(captcha).dispatchDefault()
            .subscribe({
                // Any status other than 0, 1, 401, 403 or 420 matches no branch, so the listener
                // gets no callback for that response. The same holds for every method in this
                // object.
                when (it.status) {
                    // A server-side failure passes it.msg to onError. Transport failures below use
                    // the same callback, so the callback alone does not tell the two apart.
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    // These three statuses call onTokenRefresh alone. Neither onError nor
                    // onSuccess fires, so the requested data is not delivered for this call.
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * map is forwarded as-is to whichever endpoint type selects. Nothing here copies or checks its
     * entries.
     */
    fun getKChartData(type: Int, map: HashMap<String, String>, listener: ResponseListener<KChartFilterModel>) {
        // Only a type of exactly 0 reaches the staff endpoint. Every other value, negatives
        // included, goes to the manager endpoint. Both results arrive as KChartFilterModel, so one
        // listener serves either call.
        if (type == 0)
            HttpManager.api.getKStaffChartData(map).dispatchDefault()
                .subscribe({
                    when (it.status) {
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                }, { listener.onError(handleThrowable(it)) })
        else
            HttpManager.api.getKManagerChartData(map).dispatchDefault()
                .subscribe({
                    when (it.status) {
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                }, { listener.onError(handleThrowable(it)) })
    }

    fun createSignatureOrder(request: CreateOrderRequest, listener: ResponseListener<CreateOrderResultModel>) {
        HttpManager.api.createSignatureOrder(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun getSignatureOrderDetail(order_id: Int, listener: ResponseListener<SignatureOrderInfoModel>) {
        HttpManager.api.getSignatureOrderDetail(order_id).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun getSignatureInfo(listener: ResponseListener<SignatureInfoModel>) {
        HttpManager.api.getSignatureInfo().dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun createExpansionOrder(request: CreateOrderRequest, listener: ResponseListener<CreateOrderResultModel>) {
        HttpManager.api.createExpansionOrder(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun getExpansionOrderDetail(order_id: Int, listener: ResponseListener<ExpansionOrderInfoModel>) {
        HttpManager.api.getExpansionOrderDetail(order_id).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun getCompanySearchData(type: Int, search: String, listener: ResponseListener<KCompanySearchModel>) {
        HttpManager.api.getCompanySearchData(type, search).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun getCompanyInfo(store_id: Int, listener: ResponseListener<KCompanyInfoModel>) {
        HttpManager.api.getCompanyInfo(store_id).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * The listener is typed Any, so data is passed on untyped. The outcome lies in which branch
     * runs and in it.msg.
     */
    fun checkCompanyNameExist(store_name: String, listener: ResponseListener<Any>) {
        HttpManager.api.checkCompanyNameExist(store_name).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun applyCompanyAuthority(request: StoreInfo, listener: ResponseListener<Any>) {
        HttpManager.api.applyCompanyAuthority(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun addKZCompany(request: StoreInfo, listener: ResponseListener<Any>) {
        HttpManager.api.addKZCompany(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun updateKZCompany(request: StoreInfo, listener: ResponseListener<Any>) {
        HttpManager.api.updateKZCompany(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * page, pagesize and map go to the API unchanged. Nothing here checks them, so zero or
     * negative values reach the server as given.
     */
    fun getKSMonitorList(page: Int, pagesize: Int, map: Map<String, String>, listener: ResponseListener<KSMonitorListModel>) {
        HttpManager.api.getKSMonitorList(page, pagesize, map).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun getKSRecoveryList(page: Int, pagesize: Int, listener: ResponseListener<KSRecoveryListModel>) {
        HttpManager.api.getKSRecoveryList(page, pagesize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

}

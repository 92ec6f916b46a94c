package com.velrovo.smjc.net

import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.InvoiceRequest
import com.velrovo.smjc.model.response.ContractListModel
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.InvoiceApplyListModel
import com.velrovo.smjc.model.response.InvoiceHeaderInfo
import com.velrovo.smjc.model.response.InvoiceHeaderModel
import com.velrovo.smjc.model.response.InvoiceRecordListModel
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.model.response.TaskAdvertMonitorModel
import java.util.HashMap

/**
 * Every call here handles the response envelope the same way: status 1 sends data and msg to
 * onSuccess, 420, 403 and 401 send only onTokenRefresh, 0 sends msg to onError, and a thrown error
 * sends handleThrowable's result to onError.
 */
object HttpUtils {
    
    fun getContractList(
        page: Int,
        pagesize: Int,
        type: Int,
        listener: ResponseListener<ContractListModel>
    ) {
        HttpManager.api.getContractList(page, pagesize, type).dispatchDefault()
            .subscribe({
                // A status other than 1, 0, 420, 403 or 401 matches no branch, so the listener
                // gets no callback for that response.
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    // These three codes share one branch, and the listener receives neither msg
                    // nor onError for them.
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                // Failures raised before a response object exists come through this consumer
                // rather than the status switch, so the text given to onError comes from
                // handleThrowable and not from a server msg.
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取发票申请中列表
     */
    fun getInvoiceApplyList(
        page: Int,
        pagesize: Int,
        type: Int,
        listener: ResponseListener<InvoiceApplyListModel>
    ) {
        // page, pagesize and type are forwarded without validation.
        HttpManager.api.getInvoiceApplyList(page, pagesize, type).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取发票记录列表
     */
    fun getInvoiceRecordList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<InvoiceRecordListModel>
    ) {
        // page and pagesize are forwarded without validation.
        HttpManager.api.getInvoiceRecordList(page, pagesize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取观察者包列表
     */
    fun getObserverPackageList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<List<KZPackageModel>>
    ) {
        // The success payload is a List<KZPackageModel> taken directly from data.
        HttpManager.api.getObserverPackageList(page, pagesize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取观察者报告列表
     */
    fun getObserverReportList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<List<KZPackageItem>>
    ) {
        // The success payload is a List<KZPackageItem> taken directly from data.
        HttpManager.api.getObserverReportList(page, pagesize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 创建发票申请
     */
    fun createInvoice(
        request: InvoiceRequest,
        listener: ResponseListener<Any>
    ) {
        // The success type is Any, so onSuccess passes on whatever data the response carries
        // without a typed model.
        HttpManager.api.createInvoice(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 创建发票抬头
     */
    fun createInvoiceHeader(
        request: InvoiceHeaderInfo,
        listener: ResponseListener<CreateOrderResultModel>
    ) {
        // A created header comes back as CreateOrderResultModel rather than InvoiceHeaderInfo, the
        // type that was sent.
        HttpManager.api.createInvoiceHeader(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取发票抬头
     */
    fun getInvoiceHeader(
        listener: ResponseListener<InvoiceHeaderModel>
    ) {
        // This call takes no arguments besides the listener, and it applies the same status
        // mapping as every other call.
        HttpManager.api.getInvoiceHeader().dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 提交意见反馈
     */
    fun feedBack(
        map: HashMap<String, Any>,
        listener: ResponseListener<Any>
    ) {
        // The map is passed on as given, and its keys and value types are not checked here.
        HttpManager.api.feedBack(map).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取任务广告监测列表
     */
    fun getTaskAdvertMonitor(
        ts_id: Int,
        search: String,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // search, page and pageSize are forwarded unchanged, with no trimming or range check on
        // this side.
        HttpManager.api.getTaskAdvertMonitor(ts_id, search, page, pageSize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取专项调研列表
     */
    fun getTaskSpecialSurvey(
        ts_id: Int,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        HttpManager.api.getTaskSpecialSurvey(ts_id, page, pageSize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取组队任务列表
     */
    fun getGroupTaskList(
        ts_id: Int,
        search: String,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // The arguments are forwarded unchanged, and the same status mapping applies as for every
        // other call.
        HttpManager.api.getGroupTaskList(ts_id, search, page, pageSize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取 TFT 列表
     */
    fun getTFTGetlist(
        is_follow: Int,
        search: String,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // is_follow is passed through as an Int, and its allowed values are not checked here.
        HttpManager.api.getTFTGetlist(is_follow, search, page, pageSize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取 TFT 跟进列表
     */
    fun getTFTFollow(
        tft_id: Int,
        status: Int,
        search: String,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // This status argument is a request filter sent to the server. It is separate from
        // it.status, which is read from the response below.
        HttpManager.api.getTFTFollow(tft_id, status, search, page, pageSize).dispatchDefault()
            .subscribe({
                // Inside this lambda, status refers to it.status and not to the status parameter.
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 退出组队
     */
    fun getExitgroup(
        ts_id: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // The result is typed as TaskAdvertMonitorModel, the same model the list calls use.
        HttpManager.api.getExitgroup(ts_id).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

}

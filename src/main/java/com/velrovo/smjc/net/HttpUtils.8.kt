package com.velrovo.smjc.net

import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.response.ExamineCouponInfoModel
import com.velrovo.smjc.model.response.ExpansionInfoModel
import com.velrovo.smjc.model.response.TaskCashRecordModel
import com.velrovo.smjc.model.response.TaskPatListModel
import com.velrovo.smjc.model.response.TaskProfitListModel
import com.velrovo.smjc.model.response.TaskRevenueRecordModel
import com.velrovo.smjc.model.response.TaskSettlementInfoModel
import com.velrovo.smjc.model.response.TaskUploadListModel
import com.velrovo.smjc.model.response.TaskUploadListPhotoModel

/**
 * Each method here starts one request through HttpManager.getApi() and reports the result to a
 * ResponseListener. Methods return at once and never return data themselves.
 */
object HttpUtils {

    /**
     * 查询多个角度任务完成情况
     */
    fun getTaskCountById(th_id: Int, listener: ResponseListener<CameraMediaModel>) {
        // The Disposable returned by subscribe is not kept. Nothing here can cancel the request,
        // so the listener is called whenever the response arrives, even if the caller has gone.
        HttpManager.getApi().getTaskCountById(th_id)
            .dispatchDefault()
            .subscribe({
                // At most one listener method runs per response. A status other than 0, 1, 401,
                // 403 or 420 matches no branch, so the listener gets no call at all for it.
                when (it.status) {
                    // Status 0 is a failure reported by the server. Only its msg goes to onError;
                    // any data in that response is dropped.
                    0 -> {
                        listener.onError(it.msg)
                    }
                    // it.data goes to onSuccess without any null or empty check, so the listener
                    // must handle whatever the server returned.
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    // These three codes all lead to onTokenRefresh and not to onError. A caller
                    // that only handles onError will not see them.
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                // Transport and parsing errors arrive here. handleThrowable turns them into a
                // message, so onError gets the same type of argument as for status 0.
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 任务结算信息
     */
    fun getTaskSettleMentInfo(
        listener: ResponseListener<TaskSettlementInfoModel>
    ) {
        // Takes no parameters; the request carries no arguments from this side. Status handling is
        // the same as in getTaskCountById.
        HttpManager.getApi().getTaskSettleMentInfo()
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 返现记录
     */
    fun getRevenueRecordList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<TaskRevenueRecordModel>
    ) {
        // page and pagesize are passed through unchecked. Any range or start index rule is decided
        // by the server.
        HttpManager.getApi().getRevenueRecordList(page,pagesize)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 提现记录
     */
    fun getCashRecordList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<TaskCashRecordModel>
    ) {
        // Paged like getRevenueRecordList; page and pagesize go to the api unchanged.
        HttpManager.getApi().getCashRecordList(page,pagesize)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 申请提现
     */
    fun applyTaskCash(
        price:Double,
        listener: ResponseListener<Any>
    ) {
        // price goes to the api as a Double without rounding or a range check. Rules for amounts
        // such as zero or negative values are left to the server.
        HttpManager.getApi().applyTaskCash(price)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获得任务采集图片列表
     */
    fun getTaskPatList(
        origin_type: Int,
        page: Int,
        pagesize: Int,
        th_id: Int,
        media_area: Int,
        media_ids: String,
        listener: ResponseListener<TaskPatListModel>
    ) {
        // media_ids is one String passed as given. This side does not split, trim or check it, so
        // an empty string is sent as is.
        HttpManager.getApi().getTaskPatList(origin_type, page, pagesize, th_id, media_area, media_ids)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获得任务提交列表
     */
    fun getTaskUploadList(
        origin_type: Int,
        page: Int,
        pagesize: Int,
        th_id: Int,
        media_area: Int,
        media_ids: String,
        listener: ResponseListener<TaskUploadListModel>
    ) {
        // Same arguments and order as getTaskPatList. Keep the order in step with the api method,
        // because all Int parameters share one type and a swap still compiles.
        HttpManager.getApi().getTaskUploadList(
            origin_type,
            page,
            pagesize,
            th_id,
            media_area,
            media_ids
        )
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }


    /**
     * 获得提交时照片
     */
    fun getTaskUploadListPhoto(
        origin_type: Int,
        page: Int,
        pagesize: Int,
        th_id: Int,
        media_area: Int,
        media_ids: String,
        listener: ResponseListener<TaskUploadListPhotoModel>
    ) {
        // Takes the same six arguments as getTaskUploadList, but the result is read as a
        // TaskUploadListPhotoModel.
        HttpManager.getApi().getTaskUploadListPhoto(
            origin_type,
            page,
            pagesize,
            th_id,
            media_area,
            media_ids
        )
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }


    /**
     * 获得收益列表
     */
    fun getTaskProfitList(
        origin_type: Int,
        page: Int,
        pagesize: Int,
        status: Int,
        search: String,
        listener: ResponseListener<TaskProfitListModel>
    ) {
        // status is a query value for the api call and is separate from it.status in the response
        // below.
        HttpManager.getApi().getTaskProfitList(origin_type, page, pagesize, status, search)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 单独上传监测数据
     */
    fun upAloneLoadMonitorData(
        request: DataUploadRequest,
        listener: ResponseListener<Any>
    ) {
        // Sends the whole DataUploadRequest to the api's upLoadMonitorData call. Nothing here
        // validates it first.
        HttpManager.getApi().upLoadMonitorData(request)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 路线上报开始行驶
     */
    fun postStartMark(
        tft_id: Int,
        lat: String,
        lng: String,
        address: String,
        listener: ResponseListener<Any>
    ) {
        // lat and lng are Strings and are sent without parsing or a format check. The start, stop
        // and add marks all send the same four fields.
        HttpManager.getApi().postStartMark(tft_id, lat, lng, address)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 路线上报结束行驶
     */
    fun postStopMark(
        tft_id: Int,
        lat: String,
        lng: String,
        address: String,
        listener: ResponseListener<Any>
    ) {
        // Ends what postStartMark began for the same tft_id. The order of these calls is not
        // enforced here.
        HttpManager.getApi().postStopMark(tft_id, lat, lng, address)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }


    /**
     * 路线上报行驶中
     */
    fun postAddMark(
        tft_id: Int,
        lat: String,
        lng: String,
        address: String,
        listener: ResponseListener<Any>
    ) {
        // Can be called any number of times between postStartMark and postStopMark. Each call is a
        // separate request, and there is no batching or de-duplication.
        HttpManager.getApi().postAddMark(tft_id, lat, lng, address)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取研判券信息
     */
    fun getExamineCouponInfoInfo(
        listener: ResponseListener<ExamineCouponInfoModel>
    ){
        // Takes no parameters. The result type is ExamineCouponInfoModel, and status handling is
        // the same as elsewhere in this object.
        HttpManager.getApi().getExamineCouponInfoInfo()
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 获取扩展信息
     */
    fun getExpansionInfo(
        listener: ResponseListener<ExpansionInfoModel>
    ){
        HttpManager.getApi().getExpansionInfo()
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
}

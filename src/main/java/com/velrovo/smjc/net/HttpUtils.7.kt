package com.velrovo.smjc.net

import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.monitor.KZPMListModel
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.model.response.KZMediaParamInfo
import com.velrovo.smjc.model.response.KZMediaParamModel
import com.velrovo.smjc.model.response.KZMemberModel
import com.velrovo.smjc.model.response.KZMonitorListModel
import com.velrovo.smjc.model.response.TaskHandListModel
import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.model.response.TaskReportListModel
import com.velrovo.smjc.model.response.TaskTopModel

// Network calls that send requests through the API and pass each result or error to a listener.
object HttpUtils {

    /**
     * Every method in this object maps the response status the same way. A status of 0 passes msg
     * to onError, and a status of 1 passes data and msg to onSuccess. A status of 401, 403 or 420
     * calls only onTokenRefresh. Any other status matches no branch, so the listener gets no
     * callback at all for that request.
     */
    fun deleteKZPackage(p_id: String, listener: ResponseListener<Any>) {
        // After onTokenRefresh nothing here repeats the request, so a caller that wants the result
        // must send it again itself.
        HttpManager.api.deleteKZPackage(p_id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    // A failure that produces no response body, such as a transport or parsing
                    // error, lands here instead of in the status check. handleThrowable turns it
                    // into the value passed to the same onError used for a status of 0, so the
                    // listener cannot tell the two cases apart by callback alone.
                    listener.onError(handleThrowable(it))
                }
            )
    }

    /**
     * Despite the method name, the id goes to the monitor delete call, not to the package delete
     * call used by deleteKZPackage.
     */
    fun deleteKZPackageData(id: String, listener: ResponseListener<Any>) {
        HttpManager.api.deleteKZMonitor(id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    /**
     * page and pagesize are passed on unchanged, with no bounds check here, so zero or negative
     * values reach the server as given.
     */
    fun getKZPackageMonitorList(p_id: Int, page: Int, pagesize: Int, listener: ResponseListener<KZMonitorListModel>) {
        HttpManager.api.getKZPackageMonitorList(p_id, page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getKZPMAlbumList(p_id: Int, page: Int, pagesize: Int, listener: ResponseListener<KZPMListModel>) {
        HttpManager.api.getKZPMAlbumList(p_id, page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getMediaParamsList(page: Int, pagesize: Int, listener: ResponseListener<KZMediaParamModel>) {
        HttpManager.api.getMediaParamsList(page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    /**
     * The listener takes the same KZMediaParamModel type as getMediaParamsList, so one handler
     * type serves both the list and the single-entry lookup.
     */
    fun getMediaParamInfo(id: Int, listener: ResponseListener<KZMediaParamModel>) {
        HttpManager.api.getMediaParamInfo(id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    /**
     * The info object is handed to the API as it is. On success, data is typed as Any, so the
     * listener gets no typed copy of the updated entry.
     */
    fun updateMediaParamInfo(info: KZMediaParamInfo, listener: ResponseListener<Any>) {
        HttpManager.api.updateMediaParamInfo(info).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun deleteMediaParamInfo(id: Int, listener: ResponseListener<Any>) {
        HttpManager.api.deleteMediaParamInfo(id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getKZMembers(listener: ResponseListener<KZMemberModel>) {
        HttpManager.api.getKZMembers().dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    /**
     * type and id are forwarded in this same order, so swapping two Int arguments at a call site
     * still compiles but selects a different member.
     */
    fun deleteKZMember(type: Int, id: Int, listener: ResponseListener<Any>) {
        HttpManager.api.deleteKZMember(type, id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    /**
     * On success, data is typed as Any, as with the other write calls here.
     */
    fun applyTaskMember(request: TaskApplyMemberRequest, listener: ResponseListener<Any>) {
        HttpManager.api.applyTaskMember(request).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getTaskInfo(listener: ResponseListener<TaskInfoModel>) {
        HttpManager.api.getTaskInfo().dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getCharts(listener: ResponseListener<TaskTopModel>) {
        HttpManager.api.getCharts().dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getTaskHandList(page: Int, pagesize: Int, region_area: String, listener: ResponseListener<TaskHandListModel>) {
        // The API takes region_area first and then page and pagesize, the reverse of this method's
        // own parameter order, so keep the two orders matched when editing either signature.
        HttpManager.api.getTaskHandList(region_area, page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getTaskReportList(page: Int, pagesize: Int, listener: ResponseListener<TaskReportListModel>) {
        HttpManager.api.getTaskReportList(page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

}

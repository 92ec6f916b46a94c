package com.velrovo.smjc.net

import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.CodeCreateModel
import com.velrovo.smjc.model.response.CompanyCodeManagerModel
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.model.response.KZMonitorListModel
import com.velrovo.smjc.model.response.KZPackageInfoModel
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.model.response.PackageInfo
import org.json.JSONObject

// Request functions for recovery, KZ monitor and KZ package endpoints; each passes its
// response to a listener: status 0 is an error, 1 a success, 401/403/420 ask for a token refresh.
object HttpUtils {

    fun deleteRecovery(id: String, listener: ResponseListener<Any>) {
        HttpManager.api.deleteRecovery(id)
            .dispatchDefault()
            .subscribe({
                val model = it
                // Only 1, 0 and 401/403/420 are handled, and this holds for every request here.
                // Any other status calls no listener method, so a caller waiting on a callback
                // never hears back.
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    // These statuses call onTokenRefresh instead of onError, and the request is
                    // not retried here. A caller must reissue it after the refresh.
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                // Transport and parsing failures arrive here, not as a status. handleThrowable
                // turns them into the same message form that onError gets for status 0.
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * The map goes to the API as-is, alongside page and pagesize.
     */
    fun getKZMonitorList(page: Int, pagesize: Int, map: MutableMap<String, String>, listener: ResponseListener<KZMonitorListModel>) {
        HttpManager.api.getKZMonitorList(page, pagesize, map)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    fun deleteKZMonitor(tg_id: String, listener: ResponseListener<Any>) {
        HttpManager.api.deleteKZMonitor(tg_id)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    fun getKZMonitorInfo(type: Int, tg_id: Int, listener: ResponseListener<KZMonitorInfoModel>) {
        // Types 0 and 1 read the monitor detail. Every other type value, negative ones included,
        // goes to the upload-detail endpoint instead. Both results reach the listener typed as
        // KZMonitorInfoModel.
        if (type == 0 || type == 1) {
            HttpManager.api.getKZMonitorInfo(tg_id)
                .dispatchDefault()
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        401, 403, 420 -> listener.onTokenRefresh()
                        0 -> listener.onError(model.msg)
                    }
                }, {
                    listener.onError(handleThrowable(it))
                })
        } else {
            // This branch is chosen by type alone, while tg_id is passed through unchanged. Both
            // endpoints therefore take the same id.
            HttpManager.api.getUploadDetailInfo(tg_id)
                .dispatchDefault()
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        401, 403, 420 -> listener.onTokenRefresh()
                        0 -> listener.onError(model.msg)
                    }
                }, {
                    listener.onError(handleThrowable(it))
                })
        }
    }

    fun updateKZMonitorInfo(info: KZMonitorInfo, listener: ResponseListener<Any>) {
        HttpManager.api.updateKZMonitorInfo(info)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取项目内已创建的打包项目
     * @param page Int
     * @param pagesize Int
     * @param listener ResponseListener<KZPackageModel>
     */
    fun getKZPackageList(page: Int, pagesize: Int, listener: ResponseListener<KZPackageModel>) {
        HttpManager.api.getKZPackageList(page, pagesize)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取打包项目列表
     * @param listener ResponseListener<KZPackageModel>
     */
    fun getKZPackageAllList(listener: ResponseListener<KZPackageModel>) {
        HttpManager.api.getKZPackageAllList()
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取单条打包项目信息
     * @param p_id Int
     * @param listener ResponseListener<KZPackageInfoModel>
     */
    fun getKZPackageInfo(p_id: Int, listener: ResponseListener<KZPackageInfoModel>) {
        HttpManager.api.getKZPackageInfo(p_id)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 打包创建修改：先创建或修改打包项目，再用返回的 p_id 打包
     * @param packageInfo PackageInfo
     * @param tg_id String
     * @param params MutableMap<String, String>
     * @param listener ResponseListener<Any>
     */
    fun packKZPackage(packageInfo: PackageInfo, tg_id: String, params: MutableMap<String, String>, listener: ResponseListener<Any>) {
        // The pack request runs only after create/edit returns status 1. A token or error status
        // from the first call ends the chain, so nothing is packed.
        HttpManager.api.createEditKZPackage(packageInfo)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        // optInt gives 0 when "p_id" is absent or not a number, and the pack call
                        // then goes out with p_id 0. A null data becomes the text "null", which
                        // JSONObject rejects with a JSONException, as it does any text that is not
                        // a JSON object.
                        val pid = JSONObject(model.data.toString()).optInt("p_id")
                        // This second request reuses the same listener. The caller therefore gets
                        // one callback, taken from whichever stage ended the chain.
                        HttpManager.api.packKZPackage(pid, tg_id, params)
                            .dispatchDefault()
                            .subscribe({
                                // This shadows the create/edit model. From here on, status, data
                                // and msg come from the pack response, so onSuccess carries the
                                // pack result and not the created p_id.
                                val model = it
                                when (model.status) {
                                    1 -> {
                                        listener.onSuccess(model.data, model.msg)
                                    }
                                    401, 403, 420 -> listener.onTokenRefresh()
                                    0 -> listener.onError(model.msg)
                                }
                            }, {
                                listener.onError(handleThrowable(it))
                            })
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    fun createPackageReport(p_id: String, type: String, listener: ResponseListener<Any>) {
        HttpManager.api.createPackageReport(p_id, type)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * The day, type and uuid values are passed through unchecked. Any range rules are left to the
     * server.
     */
    fun createCodeShareUrl(p_id: String, day: Int, type: String, uuid: String, listener: ResponseListener<CodeCreateModel>) {
        HttpManager.api.createCodeShareUrl(p_id, day, type, uuid)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    fun companyPackageManeager(page: Int, pagesize: Int, listener: ResponseListener<CompanyCodeManagerModel>) {
        HttpManager.api.companyPackageManeager(page, pagesize)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * This is the same create/edit call that packKZPackage starts with. It stops after that step
     * and hands the raw data to the listener, where the created p_id is found.
     */
    fun createEditKZPackage(packageInfo: PackageInfo, listener: ResponseListener<Any>) {
        HttpManager.api.createEditKZPackage(packageInfo)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
}

/*
 * Connects the task-edit view to HttpUtils: each method sends one request with an anonymous
 * ResponseListener and reports the result back through mView. Every callback uses a safe call, so
 * once mView is null the result is dropped. Only the update and delete methods show a loading
 * indicator, and each of them hides it in both the success and the error callback before
 * reporting. onTokenRefresh does nothing in any listener.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KanTaskEditView

class KanTaskEditPresenter : BasePresenter<KanTaskEditView>() {

    fun getKZPackageAllList() {
        HttpUtils.getKZPackageAllList(object : ResponseListener<KZPackageModel> {
            override fun onSuccess(data: KZPackageModel, msg: String) {
                // The package list is copied into a mutable list before it reaches the view.
                mView?.onPackageList(data.list.toMutableList())
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }

    fun getKZMonitorInfo(type: Int, tg_id: Int) {
        HttpUtils.getKZMonitorInfo(type, tg_id, object : ResponseListener<KZMonitorInfoModel> {
            override fun onSuccess(data: KZMonitorInfoModel, msg: String) {
                // A null album_name becomes an empty string, so the view gets a non-null name;
                // this changes the received model in place.
                if (data.info.album_name.isNullOrEmpty()) {
                    data.info.album_name = ""
                }
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }

    fun updateKZMonitorInfo(info: KZMonitorInfo) {
        // Loading is shown before the request starts; both callbacks hide it first, so the
        // indicator ends whichever way the call returns.
        mView?.showLoading("更新中")
        HttpUtils.updateKZMonitorInfo(info, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onUpdateSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }

    fun deleteKZPackageData(id: String, type: String) {
        mView?.showLoading("删除中")
        // The type must match this literal exactly; any other value, including an empty string,
        // deletes through deleteKZMonitor instead.
        if (type == "任务列表"){
            HttpUtils.deleteKZPackageData(id, object : ResponseListener<Any> {
                override fun onSuccess(data: Any, msg: String) {
                    mView?.hideLoading()
                    mView?.onDeleteSuccess(msg)
                }

                override fun onError(error: String) {
                    mView?.hideLoading()
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {

                }
            })
        }else{
            HttpUtils.deleteKZMonitor(id, object : ResponseListener<Any> {
                override fun onSuccess(data: Any, msg: String) {
                    mView?.hideLoading()
                    mView?.onDeleteSuccess(msg)
                }

                override fun onError(error: String) {
                    mView?.hideLoading()
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {

                }
            })
        }

    }
}

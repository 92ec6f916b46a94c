/*
 * Sends fetch, update and delete requests for KZ monitor data through HttpUtils and passes each
 * outcome to the attached TaskFTEditView. Update and delete show a loading message first. They
 * hide it in both the success and error callbacks before reporting, so the indicator clears
 * however the request ends. Every failure reaches the view through onFailed, and the token-refresh
 * callbacks do nothing. The view is reached through safe calls, so a callback that arrives while
 * mView is null has no effect.
 */
package com.velrovo.smjc.ui.task.head.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.task.head.view.TaskFTEditView

class TaskFTEditPresenter : BasePresenter<TaskFTEditView>() {
    /**
     * Fetches without a loading message. The result goes to onSuccess, while update and delete
     * report through their own success callbacks.
     */
    fun getKZMonitorInfo(type: Int, tg_id: Int) {
        HttpUtils.getKZMonitorInfo(type, tg_id, object : ResponseListener<KZMonitorInfoModel> {
            override fun onSuccess(data: KZMonitorInfoModel, msg: String) {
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
        // Only the exact text 任务列表 selects the package-data delete. Any other type value goes to
        // the monitor delete, and both branches report through the same view callbacks.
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

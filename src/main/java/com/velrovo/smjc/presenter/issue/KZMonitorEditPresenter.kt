/*
 * Serves the KZ monitor edit screen: it loads one monitor record by type and tg_id, saves an
 * edited record, and deletes either a package entry or the monitor itself. Save and delete show a
 * loading indicator that is hidden before the result or error reaches KZMonitorEditView, while the
 * load shows none. Every error path ends in the view's onFailed.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KZMonitorEditView

class KZMonitorEditPresenter : BasePresenter<KZMonitorEditView>() {
    fun getKZMonitorInfo(type: Int, tg_id: Int) {
        HttpUtils.getKZMonitorInfo(type, tg_id, object : ResponseListener<KZMonitorInfoModel> {
            override fun onSuccess(data: KZMonitorInfoModel, msg: String) {
                // a missing album name is normalised to an empty string
                if (data.info.album_name.isNullOrEmpty()){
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
        mView?.showLoading("更新中")
        HttpUtils.updateKZMonitorInfo(info, object : ResponseListener<Any>{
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

        // The type label picks the endpoint: the exact string compared here calls
        // deleteKZPackageData, and any other value deletes the monitor with the same id.
        if (type.equals("任务列表")){
            HttpUtils.deleteKZPackageData(id, object : ResponseListener<Any>{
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
            HttpUtils.deleteKZMonitor(id, object : ResponseListener<Any>{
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

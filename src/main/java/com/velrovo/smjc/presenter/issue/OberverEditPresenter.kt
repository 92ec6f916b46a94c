/*
 * Drives the observer edit view with the same request-and-report pattern as KanTaskEditPresenter,
 * and adds a store-info lookup. getStoreInfo and getKZMonitorInfo both deliver a
 * KZMonitorInfoModel, so the view receives either result through the same onSuccess callback.
 * Update and delete wrap their request in showLoading and hideLoading, while the two lookups show
 * no indicator. Every view call goes through mView with a safe call, so results that arrive after
 * the view is detached are ignored.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.OberverEditView

class OberverEditPresenter : BasePresenter<OberverEditView>() {
    /**
     * 店面信息
     */
    fun getStoreInfo(tg_id: Int) {
        // Only tg_id is sent here; unlike getKZMonitorInfo, this lookup takes no type parameter.
        HttpUtils.getStoreInfo(tg_id, object : ResponseListener<KZMonitorInfoModel> {
            override fun onSuccess(data: KZMonitorInfoModel, msg: String) {
                // A null album_name is replaced with an empty string in the received model before
                // the view sees it.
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


    fun getKZMonitorInfo(type: Int, tg_id: Int) {
        HttpUtils.getKZMonitorInfo(type, tg_id, object : ResponseListener<KZMonitorInfoModel> {
            override fun onSuccess(data: KZMonitorInfoModel, msg: String) {
                // This is the same normalization as in getStoreInfo, so both lookups hand the view
                // a non-null album name.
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
        // hideLoading runs in both callbacks, so the indicator shown here is cleared on success
        // and on error.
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
        // An exact string match picks the package delete endpoint; every other type, including an
        // empty string, goes to deleteKZMonitor.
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

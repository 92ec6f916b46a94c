/*
 * Loads pages of the KZ monitor list with a mutable filter map and deletes a monitor by tg_id,
 * reporting the results to KZMonitorView.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMonitorListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KZMonitorView

class KZMonitorPresenter : BasePresenter<KZMonitorView>() {


    fun getKZMonitorList(page: Int, pagesize: Int, map: MutableMap<String, String>) {

        HttpUtils.getKZMonitorList(page, pagesize, map,  object : ResponseListener<KZMonitorListModel>{
            override fun onSuccess(data: KZMonitorListModel, msg: String) {
                // Pages above 1 append data.list as it is; page 1 or lower passes the whole model
                // to onLoadData.
                if (page > 1){
                    mView?.onLoadMoreData(data.list)
                }else{
                    mView?.onLoadData(data)
                }
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }

        })
    }



    /**
     * Calls the same HttpUtils.deleteKZMonitor as the non-package branch of
     * KZMonitorEditPresenter, with the same showing and hiding of the loading indicator.
     */
    fun deleteKZMonitor(tg_id: String) {
        mView?.showLoading("删除中")
        HttpUtils.deleteKZMonitor(tg_id, object : ResponseListener<Any>{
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

/*
 * Loads paged monitor entries and album entries for one package id, and deletes one monitor
 * record. Each HttpUtils callback is forwarded to the view through mView. Every call on mView is a
 * safe call, so a result that arrives while mView is null is dropped. Paging is decided per
 * request from the page argument, not from stored state.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.monitor.KZPMListModel
import com.velrovo.smjc.model.response.KZMonitorListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KZPackageMonitorView

class KZPackageMonitorPresenter : BasePresenter<KZPackageMonitorView>() {

    /**
     * Only page > 1 counts as more data and goes to onLoadMoreData. Page 1, 0 or a negative page
     * replaces the list through onLoadData.
     */
    fun getKZPackageMonitorList(p_id: Int, page: Int, pagesize: Int) {
        HttpUtils.getKZPackageMonitorList(p_id,page,pagesize, object : ResponseListener<KZMonitorListModel>{
            override fun onSuccess(data: KZMonitorListModel, msg: String) {
                if(page > 1){
                    mView?.onLoadMoreData(data.list)
                }else{
                    mView?.onLoadData(data.list)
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
     * This uses the same paging split as the monitor list, but the received list is copied into a
     * mutable list before the view gets it.
     */
    fun getKZPMAlbumList(p_id: Int, page: Int, pagesize: Int) {
        HttpUtils.getKZPMAlbumList(p_id,page,pagesize, object : ResponseListener<KZPMListModel>{
            override fun onSuccess(data: KZPMListModel, msg: String) {
                if(page > 1){
                    mView?.onKZPMAlbumMore(data.list.toMutableList())
                }else{
                    mView?.onKZPMAlbum(data.list.toMutableList())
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
     * The loading message is shown before the request. Success and error both hide it before
     * reporting, and success passes the server message on.
     */
    fun deleteKZPackageData(id: String) {
        mView?.showLoading("删除中")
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
    }
}

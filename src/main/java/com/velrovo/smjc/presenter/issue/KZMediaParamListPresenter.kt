/*
 * Pages through media parameter records and deletes one by id, showing a loading indicator around
 * the delete and passing the results to KZMediaParamListView.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMediaParamModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KZMediaParamListView

class KZMediaParamListPresenter : BasePresenter<KZMediaParamListView>() {

    fun getMediaParamsList(page: Int, pagesize: Int) {
        HttpUtils.getMediaParamsList(page,pagesize, object : ResponseListener<KZMediaParamModel>{
            override fun onSuccess(data: KZMediaParamModel, msg: String) {
                // Only a page of exactly 1 replaces the list; every other value, including 0,
                // appends, which is the reverse of the page > 1 test in the KS presenters.
                if (page == 1)
                    mView?.onLoadData(data.list.toMutableList())
                else
                    mView?.onLoadMoreData(data.list.toMutableList())
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }

    /**
     * Position is never sent to the server; it only passes through to onDeleteSuccess, so id 42 at
     * position 3 yields onDeleteSuccess(3, msg).
     */
    fun deleteMediaParamInfo(id: Int, position: Int) {
        mView?.showLoading("删除中")
        HttpUtils.deleteMediaParamInfo(id, object : ResponseListener<Any>{
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onDeleteSuccess(position, msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                // The loading indicator is hidden on every outcome, including token refresh.
                mView?.hideLoading()
            }

        })
    }

}

/*
 * Drives a paged package list screen. It loads pages, deletes a package, asks the server to create
 * a report for one package, and requests a share link with a captcha. Results and errors reach the
 * view through mView. The delete and share-link calls show a loading message that is hidden on
 * success or error.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.CodeCreateModel
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KZPackageView

class KZPackagePresenter : BasePresenter<KZPackageView>() {

    /**
     * A page above 1 is appended through onLoadMoreData, and page 1 or lower replaces the list
     * through onLoadData.
     */
    fun getKZPackageList(page: Int, pagesize: Int) {
        HttpUtils.getKZPackageList(page, pagesize, object : ResponseListener<KZPackageModel> {
            override fun onSuccess(data: KZPackageModel, msg: String) {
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

    fun deleteKZPackage(p_id: String) {
        mView?.showLoading("删除中")
        HttpUtils.deleteKZPackage(p_id,object : ResponseListener<Any>{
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

    /**
     * The package id is sent with a fixed "1" argument, and no loading message is shown. Success
     * passes only the server message.
     */
    fun createPackageReport(p_id: String) {
        HttpUtils.createPackageReport(p_id,"1",object : ResponseListener<Any>{
            override fun onSuccess(data: Any, msg: String) {
                mView?.onCreateSuccess(msg)
            }
            override fun onError(error: String) {
                mView?.onFailed(error)
            }
            override fun onTokenRefresh() {
            }
        })
    }

    /**
     * type is never sent to the server. It is echoed back with the captcha and link so the view
     * can tell which request finished. p_id fills both the first and fourth arguments, with day
     * and a fixed "1" between them.
     */
    fun createCodeShareUrl(type: String, p_id: String, day: Int) {
        mView?.showLoading("链接生成中")
        HttpUtils.createCodeShareUrl(p_id,day,"1",p_id, object : ResponseListener<CodeCreateModel>{
            override fun onSuccess(data: CodeCreateModel, msg: String) {
                mView?.hideLoading()
                mView?.onCoderCreateSuccess(type,data.captcha,data.link)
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

/*
 * Serves an observer screen that looks up information by a captcha and pages through package and
 * report lists in fixed pages of 20. Every callback here hides the loading message, but only the
 * captcha lookup shows one. The list calls may therefore hide a loading message that was started
 * elsewhere.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KanObserveView

class KanObservePresenter : BasePresenter<KanObserveView>() {

    fun getObserveInfo(captcha: String) {
        mView?.showLoading("提取中")
        HttpUtils.getObserveInfo(captcha, object : ResponseListener<KObserveInfoModel> {
            override fun onSuccess(data: KObserveInfoModel, msg: String) {
                mView?.hideLoading()
                mView?.onSuccess(data)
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
     * The page is passed as is with a page size of 20. The whole result goes to onSuccessPack as a
     * mutable copy, so this presenter makes no first-page versus load-more split.
     */
    fun getPackageList(page: Int) {
        HttpUtils.getObserverPackageList(page,20, object : ResponseListener<List<KZPackageModel>>{
            override fun onSuccess(data: List<KZPackageModel>, msg: String) {
                mView?.hideLoading()
                mView?.onSuccessPack(data.toMutableList())
            }
            override fun onError(error: String) {
                mView?.hideLoading()
                // errors mentioning "Size" are not reported to the view
                if(!error.contains("Size")){
                    mView?.onFailed(error)
                }
            }
            override fun onTokenRefresh() {
            }
        })
    }

    fun getReportList(page: Int) {
        HttpUtils.getObserverReportList(page,20, object : ResponseListener<List<KZPackageItem>>{
            override fun onSuccess(data: List<KZPackageItem>, msg: String) {
                mView?.hideLoading()
                mView?.onSuccessReport(data.toMutableList())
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

/*
 * Serves the observe report view with three requests: observation info by captcha, a page of
 * observer packages, and the report album list. Only getObserveInfo calls showLoading; the other
 * two call hideLoading in their callbacks without showing it themselves. Results and errors reach
 * the view through mView safe calls.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.model.response.ReportAlbumModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.fragment.issue.ObserveReportView

class ObserveReportPresenter : BasePresenter<ObserveReportView>() {

    fun getObserveInfo(captcha: String) {
        mView?.showLoading("提取中")
        HttpUtils.getObserveInfo(captcha, object : ResponseListener<KObserveInfoModel> {
            override fun onSuccess(data: KObserveInfoModel, msg: String) {
                mView?.hideLoading()
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                // Errors whose message contains "Size" are not passed to onFailed; only other
                // messages reach the view.
                if (error.contains("Size")) {

                }else{
                    mView?.onFailed(error)
                }
            }

            override fun onTokenRefresh() {

            }
        })
    }

    fun getPackageList(page: Int) {
        // Each request asks for a page of 20 entries, and page is passed through unchanged.
        HttpUtils.getObserverPackageList(page, 20, object : ResponseListener<List<KZPackageModel>> {
            override fun onSuccess(data: List<KZPackageModel>, msg: String) {
                mView?.hideLoading()

            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }
    fun getReportAlbum() {
        HttpUtils.getReportAlbum(object : ResponseListener<ReportAlbumModel> {
            override fun onSuccess(data: ReportAlbumModel, msg: String) {
                mView?.hideLoading()
                // An empty album list is not delivered, so onSuccessReport only receives lists
                // with at least one entry.
                if (data.list.size == 0) {

                }else{
                    mView?.onSuccessReport(data.list)
                }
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

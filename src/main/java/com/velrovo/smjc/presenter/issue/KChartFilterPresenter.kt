/*
 * Fetches chart data for a type and a string-keyed filter map through HttpUtils, with a loading
 * indicator shown while the request runs, then gives the attached view either the model or the
 * error text.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KChartFilterModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KChartFilterView

class KChartFilterPresenter : BasePresenter<KChartFilterView>() {


    fun getKChartData(type: Int, map: HashMap<String, String>) {
        mView?.showLoading("加载中")
        HttpUtils.getKChartData(
            type,
            map,
            object : ResponseListener<KChartFilterModel> {

                // Loading is hidden before either result callback, so the indicator is already
                // cleared when the view reacts.
                override fun onSuccess(data: KChartFilterModel, msg: String) {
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

}

/*
 * Loads brand data for the brand detail screen and toggles monitoring of a brand. getBrandDetail
 * and getBrandExport both decode a BrandDetailModel but report to different view callbacks, and
 * neither shows a loading indicator. addAndCancelMonitor wraps its request in showLoading and
 * hideLoading, calling the view handler first and hiding the loading on every outcome. Each view
 * call is skipped when getMView() returns null.
 */
package com.velrovo.smjc.presenter.brand

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.BrandDetailRequest
import com.velrovo.smjc.model.response.BrandDetailModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.brand.BrandDetailView

class BrandDetailPresenter : BasePresenter<BrandDetailView>() {
    fun getBrandDetail(request: BrandDetailRequest) {
        HttpUtils.getBrandDetail(request, object : ResponseListener<BrandDetailModel> {
            override fun onSuccess(data: BrandDetailModel, msg: String) {
                getMView()?.onSuccess(data, msg)
            }

            override fun onError(error: String) {
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {
                getMView()?.onRefreshToken()
            }
        })
    }

    /**
     * Only goods_name is sent. The result goes to onSuccessExport, which lets the view tell it
     * apart from a detail load.
     */
    fun getBrandExport(goods_name: String) {
        HttpUtils.getBrandExport(goods_name, object : ResponseListener<BrandDetailModel> {
            override fun onSuccess(data: BrandDetailModel, msg: String) {
                getMView()?.onSuccessExport(data, msg)
            }

            override fun onError(error: String) {
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {
                getMView()?.onRefreshToken()
            }
        })
    }

    /**
     * is_add defaults to 0 and is passed as is to HttpUtils.addAndCancelMonitor. This presenter
     * does not interpret it, so which value adds and which cancels is decided there.
     */
    fun addAndCancelMonitor(goods_name: String, industry_id: String, is_add: Int = 0) {
        getMView()?.showLoading("请求中")
        HttpUtils.addAndCancelMonitor(
            goods_name,
            industry_id,
            is_add,
            object : ResponseListener<Any> {
                override fun onSuccess(data: Any, msg: String) {
                    getMView()?.onMonitorSuccess(msg)
                    getMView()?.hideLoading()
                }

                override fun onError(error: String) {
                    getMView()?.onFailed(error)
                    getMView()?.hideLoading()
                }

                override fun onTokenRefresh() {
                    getMView()?.onRefreshToken()
                    getMView()?.hideLoading()
                }
            })
    }
}

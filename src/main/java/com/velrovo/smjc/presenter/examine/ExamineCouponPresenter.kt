/*
 * Loads the questionnaire coupon usage info and places a coupon purchase, each through one
 * HttpUtils call. In both requests the success and error callbacks hide the loading indicator
 * before reporting to the ExamineCouponView.
 */
package com.velrovo.smjc.presenter.examine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.ExamineCouponInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.examine.ExamineCouponView

class ExamineCouponPresenter : BasePresenter<ExamineCouponView>() {

    /**
     * 问卷劵使用说明
     */
    fun getExamineCouponInfoInfo() {
        // Unlike buyExamineCoupon, this does not call showLoading itself, and its token-refresh
        // callback is empty, so the view hears nothing in that case.
        HttpUtils.getExamineCouponInfoInfo(object :ResponseListener<ExamineCouponInfoModel>{
            override fun onSuccess(data: ExamineCouponInfoModel, msg: String) {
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
     * 购买问卷卷
     */
    fun buyExamineCoupon() {
        // The indicator shown here is cleared in all three callbacks, including token refresh,
        // which only hides it.
        mView?.showLoading()
        HttpUtils.buyExamineCoupon(object :ResponseListener<CreateOrderResultModel>{
            override fun onSuccess(data: CreateOrderResultModel, msg: String) {
                mView?.hideLoading()
                // Only the order_id of the created order reaches the view; the server message is
                // not passed on.
                mView?.onBuySuccess(data.order_id)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                mView?.hideLoading()
            }
        })
    }

}

/*
 * Loads the brand VIP info and hands its list to the view. Errors go to onFailed and token-refresh
 * signals go to onRefreshToken.
 */
package com.velrovo.smjc.presenter.brand

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.BrandVipInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.VipServiceView

class VipServicePresenter : BasePresenter<VipServiceView>(){

    fun getBrandVipInfo(){
        HttpUtils.getBrandVipInfo(object :ResponseListener<BrandVipInfoModel>{
            override fun onSuccess(data: BrandVipInfoModel, msg: String) {
                // toMutableList builds a new list, so the view can change its copy without
                // altering data.list.
                mView?.onSuccess(data.list.toMutableList())
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                mView?.onRefreshToken()
            }

        })
    }

}

/*
 * Fetches hot search terms for a region and deletes search keywords. The returned HotSearchModel
 * goes to onSuccess or onDelSuccess respectively. Neither request shows a loading indicator, and
 * errors go to onFailed.
 */
package com.velrovo.smjc.presenter.brand

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.HotSearchModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.brand.BrandSearchView

class BrandSearchPresenter : BasePresenter<BrandSearchView>() {
    fun getHotSearch(regionName:String){
        HttpUtils.getHotSearch(regionName,object :ResponseListener<HotSearchModel>{
            override fun onSuccess(data: HotSearchModel, msg: String) {
                getMView()?.onSuccess(data)
            }

            override fun onError(error: String) {
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }

        })
    }

    /**
     * The delete response is decoded as the same HotSearchModel type as getHotSearch and is handed
     * to onDelSuccess rather than onSuccess.
     */
    fun getDelSearch(keyword:String){
        HttpUtils.getDelSearch(keyword,object :ResponseListener<HotSearchModel>{
            override fun onSuccess(data: HotSearchModel, msg: String) {
               getMView()?.onDelSuccess(data)
            }

            override fun onError(error: String) {
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }

        })
    }
}

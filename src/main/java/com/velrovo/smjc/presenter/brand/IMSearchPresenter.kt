/*
 * Loads filter options and search results from one of two backends picked by a type code: 2
 * selects the industry endpoints and any other value selects the media ones. Each request passes
 * an anonymous ResponseListener that sends results and errors on to the attached view. Filter data
 * goes to onSuccess, search data goes to onSearchSuccess, and every error goes to onFailed. The
 * view is read as mView?, so a response that arrives while it is null is dropped.
 */
package com.velrovo.smjc.presenter.brand

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.IMFilterModel
import com.velrovo.smjc.model.response.IMSearchModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.brand.IMSearchView

class IMSearchPresenter : BasePresenter<IMSearchView>() {

    fun getFilterList(type:Int){
        // Only the exact value 2 takes the industry branch, so 0, 1, 3 or a negative value all
        // load the media list.
        if(type == 2){
            HttpUtils.getIndustryList(object : ResponseListener<IMFilterModel>{
                override fun onSuccess(data: IMFilterModel, msg: String) {
                    mView?.onSuccess(data)
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                // A token-refresh signal is ignored here, so the view gets neither data nor an
                // error in that case.
                override fun onTokenRefresh() {
                }

            })
        }else{
            HttpUtils.getMediaList(object : ResponseListener<IMFilterModel>{
                override fun onSuccess(data: IMFilterModel, msg: String) {
                    mView?.onSuccess(data)
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                }

            })
        }
    }
    /**
     * Uses the same type rule as getFilterList and passes the search text through unchanged.
     */
    fun searchList(type:Int,search:String){
        if(type == 2){
            HttpUtils.industrySearch(search,object : ResponseListener<IMSearchModel>{
                override fun onSuccess(data: IMSearchModel, msg: String) {
                    mView?.onSearchSuccess(data)
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                }

            })
        }else{
            HttpUtils.mediaSearch(search,object : ResponseListener<IMSearchModel>{
                override fun onSuccess(data: IMSearchModel, msg: String) {
                    mView?.onSearchSuccess(data)
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                }

            })
        }
    }
}

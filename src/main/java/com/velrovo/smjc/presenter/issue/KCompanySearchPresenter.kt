/*
 * Runs a company search by keyword through HttpUtils, passing a fixed first argument of 2. The
 * view gets a mutable copy of the result list or the error text, and no loading indicator is
 * shown.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KCompanySearchModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KCompanySearchView

/**
 * 公司搜索
 */
class KCompanySearchPresenter : BasePresenter<KCompanySearchView>() {

    fun getCompanySearchData(search: String) {
        HttpUtils.getCompanySearchData(
            2,
            search,
            object : ResponseListener<KCompanySearchModel> {
                override fun onSuccess(data: KCompanySearchModel, msg: String) {
                    mView?.onSuccess(data.list.toMutableList())
                }

                override fun onTokenRefresh() {
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }
            })
    }
}

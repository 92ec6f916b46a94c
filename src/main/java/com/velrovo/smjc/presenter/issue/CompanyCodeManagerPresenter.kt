/*
 * Requests one page of company code records through HttpUtils and hands the list to the attached
 * view, or passes the error text to it on failure.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.CompanyCodeManagerModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.CompanyCodeManagerView

/**
 * 公司中转码管理
 */
class CompanyCodeManagerPresenter : BasePresenter<CompanyCodeManagerView>() {

    fun companyPackageManeager(page: Int, pageSize: Int) {
        HttpUtils.companyPackageManeager(
            page,
            pageSize,
            object : ResponseListener<CompanyCodeManagerModel> {
                override fun onSuccess(data: CompanyCodeManagerModel, msg: String) {
                    // Page 1 is treated as a fresh load and goes to onLoadData, while any other
                    // page number, such as 2, goes to onLoadMore. In both cases the list is copied
                    // into a mutable list first.
                    if (page == 1) {
                        mView?.onLoadData(data.list.toMutableList())
                    } else {
                        mView?.onLoadMore(data.list.toMutableList())
                    }
                }

                override fun onTokenRefresh() {
                }

                override fun onError(error: String) {
                    mView?.onError(error)
                }
            })
    }

}

/*
 * Loads one page of contracts by page, page size and type. The presenter picks the view callback
 * from the page number: the first page replaces the list and later pages append to it.
 */
package com.velrovo.smjc.presenter.mine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ContractListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.mine.ContractListView

class ContractListPresenter : BasePresenter<ContractListView>() {
    /**
    获取合同列表
     */
    fun getContractList(page: Int, pagesize: Int, type: Int) {
        HttpUtils.getContractList(page, pagesize, type, object : ResponseListener<ContractListModel> {
            override fun onSuccess(data: ContractListModel, msg: String) {
                // Any page above 1 appends (page 2 calls onLoadMore), while page 1, or 0 or below,
                // replaces the list through onLoadData.
                if (page > 1) {
                    // toMutableList gives the view a mutable list built from data.list.
                    mView?.onLoadMore(data.list.toMutableList())
                } else {
                    mView?.onLoadData(data.list.toMutableList())
                }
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

/*
 * Fetches the address list once per call. It shows a loading message, requests the list through
 * HttpUtils, and hides the loading on every outcome. It then hands the view the model and server
 * message, the error text, or a token-refresh signal. Each view call is skipped when getMView()
 * returns null.
 */
package com.velrovo.smjc.presenter.address

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.AddressListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.address.AddressListView

class AddressListPresenter : BasePresenter<AddressListView>() {
    fun getAddressList() {
        getMView()?.showLoading("加载中")
        HttpUtils.getAddressList(object : ResponseListener<AddressListModel> {
            override fun onSuccess(data: AddressListModel, msg: String) {
                getMView()?.hideLoading()
                getMView()?.onSuccess(data,msg)
            }

            override fun onError(error: String) {
                getMView()?.hideLoading()
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {
                getMView()?.hideLoading()
                getMView()?.onRefreshToken()
            }
        })
    }
}

/*
 * Drives the add/edit address screen. Each of the two network actions shows a loading message,
 * calls HttpUtils with a ResponseListener, and hides the loading on every outcome before
 * forwarding success, error or token refresh to the view. All view calls go through getMView()?.,
 * so they are skipped when getMView() returns null. checkAddressEnable is a local check that
 * toggles the save control and sends no request.
 */
package com.velrovo.smjc.presenter.address

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.address.AddAddressView

class AddAddressPresenter : BasePresenter<AddAddressView>() {
    fun saveEditAddress(request: AddressItem) {
        getMView()?.showLoading("保存中")
        HttpUtils.saveEditAddress(request, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                getMView()?.hideLoading()
                getMView()?.onSuccess(msg)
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

    /**
     * a_id and is_default are passed unchanged to HttpUtils.deleteAddress.
     */
    fun deleteAddress(a_id:Int,is_default:Int) {
        getMView()?.showLoading("删除中")
        HttpUtils.deleteAddress(a_id,is_default,object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                getMView()?.hideLoading()
                getMView()?.deleteSuccess(msg)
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

    fun checkAddressEnable(addressItem: AddressItem) {
        // Only company_name and phone_mob are checked. For example, a blank phone disables saving
        // and shows a prompt even when every other field is filled.
        if (addressItem.company_name.isEmpty()||addressItem.phone_mob.isEmpty()){
            getMView()?.toast("请完善信息")
            getMView()?.setSaveEnable(false)
        }else{
            getMView()?.setSaveEnable(true)
        }
    }
}

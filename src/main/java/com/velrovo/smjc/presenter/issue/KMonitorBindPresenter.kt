/*
 * Serves the monitor binding screen with the same requests as the company binding presenter,
 * except for the name-existence check. Each method shows loading, calls one HttpUtils request and
 * hands the result or the error to a matching callback on the attached view.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KCompanyInfoModel
import com.velrovo.smjc.model.response.StoreInfo
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KMonitorBindView

class KMonitorBindPresenter : BasePresenter<KMonitorBindView>() {


    /**
     * Hides loading before notifying the view, and also on token refresh, so the indicator clears
     * on all three outcomes.
     */
    fun getCompanyInfo(store_id: Int) {
        mView?.showLoading()
        HttpUtils.getCompanyInfo(store_id, object : ResponseListener<KCompanyInfoModel> {

            override fun onTokenRefresh() {
                mView?.hideLoading()
            }

            override fun onSuccess(data: KCompanyInfoModel, msg: String) {
                mView?.hideLoading()
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }
        })
    }

    // 关联公司上级
    fun applyCompanyAuthority(request: StoreInfo) {
        mView?.showLoading("申请中")
        // The view is notified with the server message before loading is hidden; token refresh
        // does nothing here.
        HttpUtils.applyCompanyAuthority(request, object : ResponseListener<Any> {
            override fun onTokenRefresh() {
            }

            override fun onSuccess(data: Any, msg: String) {
                mView?.onCommitSuccess(msg)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }
        })
    }

    // 运营商-K账号注册接口
    fun addKZCompany(request: StoreInfo) {
        mView?.showLoading("创建中")
        // Creation reports through onCreateSuccess, which is distinct from the onUpdateSuccess
        // callback used by the update call.
        HttpUtils.addKZCompany(request, object : ResponseListener<Any> {
            override fun onTokenRefresh() {
            }

            override fun onSuccess(data: Any, msg: String) {
                mView?.onCreateSuccess(msg)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }
        })
    }

    /**
     * Submits the edited StoreInfo through updateKZCompany. Success reports the server message via
     * onUpdateSuccess, failure goes through onFailed, and loading is hidden after either.
     */
    fun updateKZCompany(request: StoreInfo) {
        mView?.showLoading("修改中")
        HttpUtils.updateKZCompany(request, object : ResponseListener<Any> {
            override fun onTokenRefresh() {
            }

            override fun onSuccess(data: Any, msg: String) {
                mView?.onUpdateSuccess(msg)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }
        })
    }

    // 发送验证码
    fun sendCode(phone_mob: String) {
        mView?.showLoading("发送中")
        // Success passes only the server message to onCodeSuccess; the response data is not read.
        HttpUtils.sendCode(phone_mob, object : ResponseListener<Any> {

            override fun onTokenRefresh() {
            }

            override fun onSuccess(data: Any, msg: String) {
                mView?.onCodeSuccess(msg)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }
        })
    }

}

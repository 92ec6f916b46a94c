/*
 * Backs the company binding screen: each method sends one HttpUtils request and routes the result
 * to its own callback on the attached view. Every method except the name-existence check wraps its
 * request in showLoading and hideLoading. Failures from all methods reach the view through
 * onFailed with the error text. Because mView is nullable, results that arrive while no view is
 * attached are dropped.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KCompanyInfoModel
import com.velrovo.smjc.model.response.StoreInfo
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KCompanyBindView
import org.json.JSONObject

class KCompanyBindPresenter : BasePresenter<KCompanyBindView>() {

    /**
     * Loads a store's details by id and hides loading on success, on error and on token refresh
     * alike.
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

    //检查公司是否存在
    fun checkCompanyNameExist(store_name: String) {
        HttpUtils.checkCompanyNameExist(store_name, object : ResponseListener<Any> {
            override fun onTokenRefresh() {
            }

            override fun onSuccess(data: Any, msg: String) {
                // The untyped response is turned into a string and parsed as JSON. JSONObject
                // throws if that string is not a JSON object. optInt yields 0 when store_id is
                // absent or not numeric, and that id goes to onExist along with the server
                // message.
                val storeId = JSONObject(data.toString()).optInt("store_id")
                mView?.onExist(storeId, msg)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }
        })
    }

    // 发送验证码
    fun sendCode(phone_mob: String) {
        mView?.showLoading("发送中")
        HttpUtils.sendCode(phone_mob, object : ResponseListener<Any> {

            override fun onTokenRefresh() {
            }

            override fun onSuccess(data: Any, msg: String) {
                // Here the view callback runs before hideLoading, which is the reverse of
                // getCompanyInfo's order; the three StoreInfo submissions below follow the same
                // order.
                mView?.onCodeSuccess(msg)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }
        })
    }

    // 关联公司上级
    fun applyCompanyAuthority(request: StoreInfo) {
        mView?.showLoading("申请中")
        // Apply, create and update all share this shape: a distinct success callback carrying only
        // the server message, onFailed for errors, and no action on token refresh.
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

    // 公司K账号注册接口
    fun addKZCompany(request: StoreInfo) {
        mView?.showLoading("创建中")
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

    // 修改公司中转码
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

}

/*
 * Supports a package edit screen. It fetches the whole package list and one package's details,
 * then submits a PackageInfo either to create or edit the package, or to pack it with a tg_id and
 * extra parameters. The two read calls report only data or errors. The two submit calls show a
 * loading message first and hide it in every callback, including token refresh, before reporting.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZPackageInfoModel
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.model.response.PackageInfo
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KZPackagePackView

class KZPackagePackPresenter : BasePresenter<KZPackagePackView>() {

    /**
     * This call takes no paging arguments, and the whole list from the response goes straight to
     * onPackageList.
     */
    fun getKZPackageAllList() {
        HttpUtils.getKZPackageAllList(object : ResponseListener<KZPackageModel>{
            override fun onSuccess(data: KZPackageModel, msg: String) {
                mView?.onPackageList(data.list)
            }
            override fun onError(error: String) {
                mView?.onFailed(error)
            }
            override fun onTokenRefresh() {
            }
        })
    }

    /**
     * Only the info part of the response reaches the view.
     */
    fun getKZPackageInfo(p_id: Int) {
        HttpUtils.getKZPackageInfo(p_id, object : ResponseListener<KZPackageInfoModel>{
            override fun onSuccess(data: KZPackageInfoModel, msg: String) {
                mView?.onPackageInfo(data.info)
            }
            override fun onError(error: String) {
                mView?.onFailed(error)
            }
            override fun onTokenRefresh() {
            }
        })
    }

    fun createEditKZPackage(packageInfo: PackageInfo) {
        mView?.showLoading("提交中")
        HttpUtils.createEditKZPackage(packageInfo, object : ResponseListener<Any>{
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onCreateEditSuccess(msg)
            }
            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }
            override fun onTokenRefresh() {
                mView?.hideLoading()
            }
        })
    }

    /**
     * packageInfo, tg_id and params are handed to HttpUtils unchanged. The view learns the outcome
     * only through onPackSuccess with the server message, or through onFailed.
     */
    fun packKZPackage(packageInfo: PackageInfo, tg_id: String, params: MutableMap<String,String>) {
        mView?.showLoading("打包中")
        HttpUtils.packKZPackage(packageInfo,tg_id,params, object : ResponseListener<Any>{
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onPackSuccess(msg)
            }
            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }
            override fun onTokenRefresh() {
                mView?.hideLoading()
            }
        })
    }
}

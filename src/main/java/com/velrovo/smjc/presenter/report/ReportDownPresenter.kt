/*
 * Places a report order: it puts the goods name, mail and type into a string map, shows a loading
 * indicator, and passes the server's result text or error to ReportDownView.
 */
package com.velrovo.smjc.presenter.report

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.report.ReportDownView

import java.util.HashMap

/**
 *
 *
 * 購買報告
 *
 */
class ReportDownPresenter : BasePresenter<ReportDownView>() {

    fun createOrderReport(goods_name: String, mail: String, type: String) {

        // Each argument is stored unchanged under a fixed key, so an empty string is put into the
        // map as it is.
        val map = HashMap<String, String>()
        map["goods_name"] = goods_name
        map["mail"] = mail
        map["type"] = type

        mView?.showLoading("下单中")
        HttpUtils.createOrderReport(map, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onCreateSuccess(msg)

            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                mView?.hideLoading()
                mView?.onRefreshToken()
            }

        })

    }
}

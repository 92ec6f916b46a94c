/*
 * Serves a monitor week-report screen: it marks a monitor entry read and fetches a week report
 * keyed by md_id and industry_id, either as the main report or as an industry report. Each
 * request's ResponseListener sends its success to a view callback of its own. Every failure lands
 * in onFailed, so the error alone does not show which request failed.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.WeekReportModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.monitor.MonitorWeekReportView

class MonitorWeekReportPresenter : BasePresenter<MonitorWeekReportView>() {

    /**
     * 标记消息已读
     */
    fun readMonitor(md_id: Int){
        HttpUtils.readMonitor(md_id,object : ResponseListener<Any>{
            override fun onSuccess(data: Any, msg: String) {
                // Only the message string is passed on; the response body, typed Any, is dropped.
                mView?.onSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }

    /**
     * 获取周度报告
     */
    fun getWeekReport(md_id: Int,industry_id: Int){
        // md_id and industry_id are passed to HttpUtils.getWeekReport unchanged; neither value is
        // checked here.
        HttpUtils.getWeekReport(md_id,industry_id,object : ResponseListener<WeekReportModel>{
            override fun onSuccess(data: WeekReportModel, msg: String) {
                mView?.onWeekReport(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }


    /**
     * 获取周度报告
     */
    fun getIndustryWeekReport(md_id: Int,industry_id: Int){
        // Sends the same request as getWeekReport, but the result goes to onIndustryWeekReport, so the
        // view can tell which of the two calls answered.
        HttpUtils.getWeekReport(md_id,industry_id,object : ResponseListener<WeekReportModel>{
            override fun onSuccess(data: WeekReportModel, msg: String) {
                mView?.onIndustryWeekReport(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }



}

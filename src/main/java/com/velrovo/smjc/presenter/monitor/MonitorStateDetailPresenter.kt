/*
 * Backs a monitor detail screen: one request marks a monitor entry read by its md_id, and another
 * pages through that entry's daily reports. Each result comes back through a ResponseListener
 * callback and is passed to the attached view. Errors from both requests go to the same onFailed.
 * The ?. call drops a result when no view is attached.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.DayReportModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.monitor.MonitorStateDetailView

class MonitorStateDetailPresenter : BasePresenter<MonitorStateDetailView>() {
    fun readMonitor(md_id: Int){
        HttpUtils.readMonitor(md_id,object : ResponseListener<Any>{
            override fun onSuccess(data: Any, msg: String) {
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
     * 获取日报
     */
    fun getDayReport(md_id: Int,page:Int,pagesize:Int){
        HttpUtils.getDayReport(md_id,page,pagesize,object : ResponseListener<DayReportModel>{
            override fun onSuccess(data: DayReportModel, msg: String) {
                // The page number picks the callback: page 1 goes to onLoadData, and any other
                // page, such as 2, goes to onLoadMore, so the view can tell a first load from a
                // load-more.
                if (page == 1){
                    mView?.onLoadData(data)
                }else{
                    mView?.onLoadMore(data)
                }
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }
}

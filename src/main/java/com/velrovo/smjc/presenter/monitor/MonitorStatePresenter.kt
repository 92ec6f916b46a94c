/*
 * Loads the monitor state list one page at a time and marks all monitor entries read, passing each
 * network result to the attached view. Both requests send errors to onFailed and a token-refresh
 * signal to onRefreshToken. A result is dropped by the ?. call if no view is attached.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MonitorStateModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.monitor.MonitorStateView

class MonitorStatePresenter : BasePresenter<MonitorStateView>() {
    fun getMonitorStateList(page:Int,pageSize:Int){
        HttpUtils.getMonitorStateList(page,pageSize,object : ResponseListener<MonitorStateModel>{
            override fun onSuccess(data: MonitorStateModel, msg: String) {
                // Page 1 calls onLoadData; page 2 and any later page call onLoadMoreData, so the
                // view can tell a first load from an appended page.
                if (page == 1){
                    mView?.onLoadData(data)
                }else{
                    mView?.onLoadMoreData(data)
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

    /**
     * 标记全部已读
     */
    fun readAllMonitor(){
        HttpUtils.readAllMonitor(object : ResponseListener<Any>{
            override fun onSuccess(data: Any, msg: String) {
                // Only the server's message reaches the view; the response body, typed Any, is
                // ignored.
                mView?.onReadAll(msg)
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

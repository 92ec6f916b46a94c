/*
 * Loads and refreshes a paged group list and sends urge and create requests through HttpUtils,
 * passing each result to the attached view through mView. A page number above 1 appends rows via
 * onLoadDataMore; any other page replaces them via onLoadData. getUrging chains two requests: once
 * the urge succeeds, it fetches the list again with the caller's page, pagesize and search, so the
 * screen updates in place. Only getUrging shows the loading indicator. If no view is attached,
 * mView is null and the safe calls do nothing.
 */
package com.velrovo.smjc.ui.fulltime.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.FTGroupModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.fulltime.view.FTGroupView
import com.velrovo.smjc.util.ToastUtil

class FTGroupPresenter: BasePresenter<FTGroupView>() {

    fun getGroupList(page: Int, pagesize: Int, search: String){
        HttpUtils.getGroupList(page, pagesize, search, object : ResponseListener<FTGroupModel> {
            override fun onSuccess(data: FTGroupModel, msg: String) {
                // Page 2 or higher appends to the current list; page 1, 0 or a negative page
                // replaces it.
                if (page > 1) {
                    mView?.onLoadDataMore(data.list.toMutableList())
                } else {
                    mView?.onLoadData(data.list.toMutableList())
                }
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // Token refresh is ignored here, so the view gets no callback on this path.
            override fun onTokenRefresh() {

            }
        })
    }

    /*
    * 全职时任
    * ts_id 全职时任ID
    * */
    fun getGroupCreate(ts_id: Int){
        HttpUtils.getGroupCreate(ts_id, object : ResponseListener<FTGroupModel>{
            override fun onSuccess(data: FTGroupModel, msg: String) {
                // The whole FTGroupModel goes to the view, not just its list as in getGroupList.
                mView?.onApplyData(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }

    /*
    * 催办 接口
    * ts_id 全职时任 ID
    * urging_content 留言
    * */
    fun getUrging(ts_id: Int, urging_content: String, page: Int, pagesize: Int, search: String){
        // Each callback path below, including onTokenRefresh on both requests, hides this
        // indicator again.
        mView?.showLoading()
        HttpUtils.getUrging(ts_id, urging_content, object : ResponseListener<FTGroupModel>{
            override fun onSuccess(data: FTGroupModel, msg: String) {
                //重新请求数据
                HttpUtils.getGroupList(page, pagesize, search, object : ResponseListener<FTGroupModel>{
                    override fun onSuccess(data: FTGroupModel, msg: String) {
                        if (page > 1) {
                            mView?.onLoadDataMore(data.list.toMutableList())
                        } else {
                            mView?.onLoadData(data.list.toMutableList())
                        }
                        // The toast appears only after the reload succeeds, so a failed reload
                        // reports an error even though the urge itself went through.
                        ToastUtil.show("催促成功")
                        mView?.hideLoading()
                    }

                    override fun onError(error: String) {
                        mView?.onFailed(error)
                        mView?.hideLoading()
                    }

                    override fun onTokenRefresh() {
                        mView?.hideLoading()
                    }
                })
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {
                mView?.hideLoading()
            }
        })
    }
}

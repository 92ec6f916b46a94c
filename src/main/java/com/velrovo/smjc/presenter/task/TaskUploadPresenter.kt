/*
 * Presenter that fetches paged task data through HttpUtils and hands the results to the attached
 * TaskUploadView. Both methods pass their arguments through unchanged and pick the view callback
 * from the page number: page 1 or lower replaces the shown data, and any higher page appends to
 * it. Errors from either request go to onFailed.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskPatListModel
import com.velrovo.smjc.model.response.TaskUploadListPhotoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskUploadView

class TaskUploadPresenter : BasePresenter<TaskUploadView>() {
    /**
     * The page number picks the callback: page 1 calls onLoadData and page 2 calls onLoadMoreData.
     * The list is copied into a new MutableList before it is handed over, and the result is
     * dropped when mView is null.
     */
    fun getTaskPatList(origin_type: Int, page: Int, pagesize: Int, th_id: Int, media_area: Int, media_id: String) {
        HttpUtils.getTaskPatList(origin_type, page, pagesize, th_id, media_area,media_id, object : ResponseListener<TaskPatListModel>{
            override fun onSuccess(data: TaskPatListModel, msg: String) {
                if (page > 1){
                    mView?.onLoadMoreData(data.list.toMutableList())
                }else{
                    mView?.onLoadData(data.list.toMutableList())
                }
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }
        })
    }

    /**
     * Uses the same paging split as getTaskPatList, but calls the photo endpoint and reports
     * through onLoadPhoto and onLoadMorePhoto.
     */
    fun getTaskUploadListPhoto(origin_type: Int, page: Int, pagesize: Int, th_id: Int, media_area: Int, media_id: String) {
        HttpUtils.getTaskUploadListPhoto(origin_type, page, pagesize, th_id, media_area,media_id, object : ResponseListener<TaskUploadListPhotoModel>{
            override fun onSuccess(data: TaskUploadListPhotoModel, msg: String) {
                if (page > 1){
                    mView?.onLoadMorePhoto(data.list.toMutableList())
                }else{
                    mView?.onLoadPhoto(data.list.toMutableList())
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

/*
 * Requests paged task lists from the server through HttpUtils and passes the items to TaskPatView.
 * Page 1 delivers a fresh list; any later page is sent as more rows to append. Errors go to
 * onFailed.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskPatListModel
import com.velrovo.smjc.model.response.TaskUploadListPhotoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.task.bottom.taskHand.view.TaskPatView

class TaskPatPresenter : BasePresenter<TaskPatView>() {

    /**
     * 获取已上传的图片视频列表
     */
    fun getTaskUploadListPhoto(origin_type: Int, page: Int, pagesize: Int, th_id: Int, media_area: Int, media_id: String) {
        HttpUtils.getTaskUploadListPhoto(origin_type, page, pagesize, th_id, media_area, media_id, object : ResponseListener<TaskUploadListPhotoModel> {
            override fun onSuccess(data: TaskUploadListPhotoModel, msg: String) {
                // The page number alone picks the view method: page 1 calls onLoadPhoto, while
                // page 2 or above calls onLoadMorePhoto.
                if (page > 1) {
                    mView?.onLoadMorePhoto(data.list.toMutableList())
                } else {
                    mView?.onLoadPhoto(data.list.toMutableList())
                }
            }

            override fun onError(error: String) {
                // Failures are reported the same way for every page, so the view must sort out a
                // failed first load from a failed append.
                mView?.onFailed(error)
            }

            // Token refresh needs no handling here and is ignored.
            override fun onTokenRefresh() {
            }
        })
    }

    /**
     * 获取列表数据，page 大于 1 时为加载更多
     */
    fun getTaskPatList(origin_type: Int, page: Int, pagesize: Int, th_id: Int, media_area: Int, media_id: String) {
        HttpUtils.getTaskPatList(origin_type, page, pagesize, th_id, media_area, media_id, object : ResponseListener<TaskPatListModel> {
            override fun onSuccess(data: TaskPatListModel, msg: String) {
                // This works like the photo list: page 1 calls onLoadData, while higher pages call
                // onLoadMoreData with a mutable copy of data.list.
                if (page > 1) {
                    mView?.onLoadMoreData(data.list.toMutableList())
                } else {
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
}

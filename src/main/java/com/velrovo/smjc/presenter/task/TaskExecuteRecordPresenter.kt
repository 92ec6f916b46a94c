/*
 * Loads a task's execution record in three parts: a header, a paged list of uploads and a paged
 * album, where both lists take the same map of extra parameters. Each paged result goes to either
 * a first-load or a load-more callback, and every failure reaches the view as an error string.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskExecuteHeaderModel
import com.velrovo.smjc.model.response.TaskRecordAlbumModel
import com.velrovo.smjc.model.response.TaskUploadListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskExecuteRecordView

class TaskExecuteRecordPresenter : BasePresenter<TaskExecuteRecordView>() {

    /**
     * The header request takes only the task id, with no user, paging or filter arguments.
     */
    fun getTaskExecuteRecordHeader(task_id: Int) {
        HttpUtils.getTaskExecuteRecordHeader(task_id, object : ResponseListener<TaskExecuteHeaderModel> {
            override fun onSuccess(data: TaskExecuteHeaderModel, msg: String) {
                mView?.onHeaderData(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }

    fun getTaskExecuteRecord(task_id: Int, user_id: Int, page: Int, pagesize: Int, map: Map<String, String>) {
        HttpUtils.getTaskExecuteRecord(task_id, user_id, page, pagesize, map, object : ResponseListener<TaskUploadListModel> {
            override fun onSuccess(data: TaskUploadListModel, msg: String) {
                // Here any page up to 1, including 0, counts as a first load and receives the
                // whole model, while later pages receive just the list.
                if (page > 1) {
                    mView?.onLoadMoreData(data.list)
                } else {
                    mView?.onLoadData(data)
                }
            }

            override fun onError(error: String) {
                mView?.onFailed(error)

            }

            override fun onTokenRefresh() {

            }
        })
    }

    fun getTaskExecuteRecordAlbum(task_id: Int, user_id: Int, page: Int, pagesize: Int, map: Map<String, String>) {
        HttpUtils.getTaskExecuteRecordAlbum(task_id, user_id, page, pagesize, map, object : ResponseListener<TaskRecordAlbumModel> {
            override fun onSuccess(data: TaskRecordAlbumModel, msg: String) {
                // Unlike the upload list, both album branches pass the whole album model rather
                // than only its list.
                if (page > 1) {
                    mView?.onLoadMoreAlbumData(data)
                } else {
                    mView?.onLoadDataAlbum(data)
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

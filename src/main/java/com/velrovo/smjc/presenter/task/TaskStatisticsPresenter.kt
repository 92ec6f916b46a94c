/*
 * Fetches the statistics header through HttpUtils and hands the TaskStatisticsHeaderModel to the
 * view's onHeaderSuccess, with errors sent to onFailed.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskStatisticsHeaderModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskStatisticsView

class TaskStatisticsPresenter : BasePresenter<TaskStatisticsView>() {

	/**
	 * 头部信息
	 */
	fun getTaskStatisticsHeader() {
		// The request takes no arguments, so each call asks for the same header.
		HttpUtils.getTaskStatisticsHeader(object : ResponseListener<TaskStatisticsHeaderModel> {
			override fun onSuccess(data: TaskStatisticsHeaderModel, msg: String) {
				mView?.onHeaderSuccess(data)
			}

			override fun onError(error: String) {
				mView?.onFailed(error)
			}

			override fun onTokenRefresh() {

			}
		})
	}
}

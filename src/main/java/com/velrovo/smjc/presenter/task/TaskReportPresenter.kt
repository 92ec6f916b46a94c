/*
 * Fetches paged task reports through HttpUtils and sends them to TaskReportView, with errors going
 * to onFailed.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskReportListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskReportView

class TaskReportPresenter : BasePresenter<TaskReportView>() {


	/**
	 * 任务报告列表
	 */
	fun getTaskReportList(page: Int, pagesize: Int) {
		HttpUtils.getTaskReportList(page, pagesize,
			object : ResponseListener<TaskReportListModel> {
				override fun onSuccess(data: TaskReportListModel, msg: String) {
					// The first page passes the whole TaskReportListModel, while later pages pass
					// only a new mutable list built from data.list. Any page other than 1,
					// including 0, takes the append path.
					if (page == 1) {
						mView?.onLoadData(data)
					} else {
						mView?.onLoadMore(data.list.toMutableList())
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

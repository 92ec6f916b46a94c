/*
 * Requests two advert statistics, a monthly summary and a media share breakdown. Each result goes
 * to its own view callback, onMonthSuccess or onMediaSuccess, and both send errors to onFailed.
 * The two requests share no state, so they can be issued in either order.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskStatisticsMediaModel
import com.velrovo.smjc.model.response.TaskStatisticsMonthModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskStatisticsAdvertView

class TaskStatisticsAdvertPresenter : BasePresenter<TaskStatisticsAdvertView>() {

	/**
	 * 按月统计
	 */
	fun getTaskStatisticsMonth(user_id: Int = 0, monitor_date: String = "") {
		// When omitted, user_id is sent as 0 and monitor_date as an empty string, both passed
		// through unchanged.
		HttpUtils.getTaskStatisticsMonth(user_id, monitor_date,
			object : ResponseListener<TaskStatisticsMonthModel> {
				override fun onSuccess(data: TaskStatisticsMonthModel, msg: String) {
					mView?.onMonthSuccess(data)
				}

				override fun onError(error: String) {
					mView?.onFailed(error)
				}

				override fun onTokenRefresh() {

				}

			})
	}

	/**
	 * 媒体占比
	 */
	fun getTaskStatisticsMediaPercent(
		user_id: Int = 0,
		monitor_date: String = "",
		media_area: Int = 0,
		media_id: Int = 0
	) {
		// All four filters default to 0 or an empty string and are forwarded to HttpUtils in the
		// same order.
		HttpUtils.getTaskStatisticsMediaPercent(user_id, monitor_date, media_area, media_id,
			object : ResponseListener<TaskStatisticsMediaModel> {
				override fun onSuccess(data: TaskStatisticsMediaModel, msg: String) {
					mView?.onMediaSuccess(data)
				}

				override fun onError(error: String) {
					mView?.onFailed(error)
				}

				override fun onTokenRefresh() {

				}

			})
	}
}

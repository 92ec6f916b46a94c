/*
 * Drives the task screen through three network calls and one local query. The calls submit a
 * member application, fetch task info and fetch rankings, and each reports back to TaskView
 * through a ResponseListener. The query counts saved photo drafts synchronously through DBFlow.
 * Only applyTaskMember shows a loading indicator, and it hides the indicator on every outcome
 * before forwarding the result. getTaskInfo ignores token refresh, while the other two calls
 * forward it.
 */
package com.velrovo.smjc.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.model.response.TaskTopModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.home.TaskView
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

class TaskPresenter : BasePresenter<TaskView>() {

    fun applyTaskMember(request: TaskApplyMemberRequest) {
        mView?.showLoading("申请中")

        HttpUtils.applyTaskMember(request, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                // The view receives the server's message text here; the data payload is discarded.
                mView?.applySuccess(msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                mView?.hideLoading()
                mView?.onTokenRefresh()
            }

        })
    }

    /**
     * 获取任务信息
     */
    fun getTaskInfo() {
        HttpUtils.getTaskInfo(object : ResponseListener<TaskInfoModel> {
            override fun onSuccess(data: TaskInfoModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }

    fun getCharts() {
        HttpUtils.getCharts(object : ResponseListener<TaskTopModel> {
            override fun onSuccess(data: TaskTopModel, msg: String) {
                // Rankings go to onChartsSuccess instead of onSuccess, so the view can tell them
                // apart from getTaskInfo's result.
                mView?.onChartsSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                mView?.onTokenRefresh()
            }

        })
    }

    /**
     * 获取任务照片草稿数量
     */
    fun getTaskSanpDraftSize(user_id: Int): Int {
        // A row counts only when it belongs to user_id, has monitor_type 5, a non-empty
        // main_file_path, a capture_lat other than 0.0, and a type_visible that is null or empty.
        // For example, a row with capture_lat 0.0 is left out even if every other condition holds.
        val group = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
            .and(MonitorModel_Table.monitor_type.`is`(5))
            .and(MonitorModel_Table.main_file_path.isNot(""))
            .and(MonitorModel_Table.capture_lat.isNot(0.0))
            .and(
                OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull())
                    .or(MonitorModel_Table.type_visible.`is`(""))
            )
        // Only the id column is selected, but every matching row is loaded into a list on the
        // calling thread just to be counted.
        val select = SQLite.select(MonitorModel_Table.id)
            .from(MonitorModel::class.java)
            .where(group)
            .queryList()

        // Returns 0 when no rows match.
        return select.size
    }
}

/*
 * Combines a count of drafts stored in the local DBFlow database with two remote lookups of the
 * same hand-task detail. getTaskDraftCount filters stored MonitorModel rows and reports the count
 * to the view; getPatDetails and getChange both request the detail by th_id behind a loading
 * indicator and differ only in which view callback receives it.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskHandDetailModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskDescriptionView
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

class TaskDescriptionPresenter : BasePresenter<TaskDescriptionView>() {

    fun getTaskDraftCount(user_id: Int, type: Int, task_id: Int) {
        // A row counts only if it belongs to this user, type and task, has a non-empty main file
        // path, region name, station and address, a latitude other than 0.0, and a type_visible
        // that is null or empty.
        val whereList = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
            .and(MonitorModel_Table.monitor_type.`is`(type))
            .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
            .and(MonitorModel_Table.main_file_path.isNot(""))
            .and(MonitorModel_Table.capture_region_name.isNot(""))
            .and(MonitorModel_Table.monitor_station.isNot(""))
            .and(MonitorModel_Table.capture_address.isNot(""))
            .and(MonitorModel_Table.capture_lat.isNot(0.0))
            .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))

        // Only the id column is selected, but the count is the size of the fetched list, so every
        // matching row is read before counting.
        val SQL = SQLite.select(MonitorModel_Table.id)
            .from(MonitorModel::class.java)
            .where(whereList)
            .queryList().size
        mView?.onDraftCount(SQL)
    }

    fun getPatDetails(th_id: Int) {
        mView?.showLoading("加载中")
        HttpUtils.getPatDetails(th_id, object : ResponseListener<TaskHandDetailModel> {
            override fun onSuccess(data: TaskHandDetailModel, msg: String) {
                mView?.hideLoading()
                mView?.onPatDetails(data)
            }

            // On failure the loading indicator is hidden and the error text is not passed to the
            // view.
            override fun onError(error: String) {
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {
                mView?.hideLoading()
            }
        })
    }

    /**
     * tabNum is not sent to the server; the callback captures it and returns it with the detail,
     * so the view knows which tab made the request.
     */
    fun getChange(th_id: Int, tabNum: Int) {
        mView?.showLoading("加载中")
        HttpUtils.getPatDetails(th_id, object : ResponseListener<TaskHandDetailModel> {
            override fun onSuccess(data: TaskHandDetailModel, msg: String) {
                mView?.hideLoading()
                mView?.onChange(data, tabNum)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {
                mView?.hideLoading()
            }
        })
    }
}

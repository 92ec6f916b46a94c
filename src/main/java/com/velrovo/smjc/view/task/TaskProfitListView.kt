package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskModifyModel
import com.velrovo.smjc.model.response.TaskProfitListItem

/**
 * Each data callback carries is_search with its result. onFailed does not, so a failure cannot be
 * tied to either mode.
 */
interface TaskProfitListView : BaseView {

    /**
     * OnLoadData
     *
     * @param is_search
     * @param data
     */
    fun onLoadData(is_search: Boolean, data: MutableList<TaskProfitListItem>)

    /**
     * LoadMore
     *
     * @param data
     */
    fun onLoadMore(is_search: Boolean, data: MutableList<TaskProfitListItem>)

    /**
     * OnSuccessRevise
     *
     * @param is_search
     * @param data
     */
    fun onSuccessRevise(is_search: Boolean, data: TaskModifyModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskCashRecordItem

/**
 * Only onLoadData carries total_price. onLoadMore passes items alone, so the total comes only with
 * the first page.
 */
interface TaskCashRecordView : BaseView {

    /**
     * OnLoadData
     *
     * @param data
     * @param total_price
     */
    fun onLoadData(data: MutableList<TaskCashRecordItem>, total_price: Double)

    /**
     * OnLoadMore
     *
     * @param data
     */
    fun onLoadMore(data: MutableList<TaskCashRecordItem>)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

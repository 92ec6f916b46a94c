package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskRevenueRecordItem

/**
 * Only onLoadData carries total_price and the alipay string. Later pages bring items only.
 */
interface TaskRevenueRecordView : BaseView {

    /**
     * OnLoadData
     *
     * @param data
     * @param total_price
     * @param alipay
     */
    fun onLoadData(data:MutableList<TaskRevenueRecordItem>,total_price: Double,alipay:String)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)
    /**
     * OnLoadMore
     *
     * @param data
     */
    fun onLoadMore(data: MutableList<TaskRevenueRecordItem>)

}

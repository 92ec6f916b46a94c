package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.Item2

/**
 * onNullData and onFailed both take a string but are separate paths, so an empty result is not
 * reported as a failure.
 */
interface TaskHandView : BaseView {

    /**
     * OnLoadData
     *
     * @param list
     */
    fun onLoadData(list: List<Item2>)

    /**
     * LoadMore
     *
     * @param list
     */
    fun onLoadMore(list: List<Item2>)

    /*
     * OnNullData
     * @param error
     */
    fun onNullData(error: String)

    /**
     * Takes a string like onNullData, so the two must not be merged.
     */
    fun onFailed(error: String)

}

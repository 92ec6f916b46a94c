/*
 * Callback contract for a task screen. It receives a TaskHandDetailModel paired with a tab number,
 * upload and draft counts as plain Ints, and the same model type again through onPatDetails.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.response.TaskHandDetailModel

interface TaskDescriptionView : BaseView {

    /**
     * OnChange
     *
     * @param data
     * @param tabNum
     */
    fun onChange(data: TaskHandDetailModel, tabNum: Int)

    /**
     * OnUploadCount
     *
     * @param count
     */
    fun onUploadCount(count: Int)

    /**
     * OnDraftCount
     *
     * @param count
     */
    fun onDraftCount(count: Int)


    fun onPatDetails(data: TaskHandDetailModel)


    /**
     * Hands over a mutable list, so the implementer may change its items.
     */
    fun onMediaParams(list: MutableList<CameraMediaAreaItem>)
}

/*
 * Callback contract for a screen with two paged lists, TaskPatItemModel items and
 * TaskUploadPhotoListModel photos, each with a first-page and a further-page callback. Only the
 * first photo page arrives as a MutableList. Later photo pages and both item lists are read-only
 * Lists.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskPatItemModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel

interface TaskUploadView : BaseView {

    /**
     * OnLoadData
     *
     * @param data
     */
    fun onLoadData(data: List<TaskPatItemModel>)

    /**
     * OnLoadMoreData
     *
     * @param data
     */
    fun onLoadMoreData(data: List<TaskPatItemModel>)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

    /**
     * OnLoadPhoto
     *
     * @param data
     */
    fun onLoadPhoto(data: MutableList<TaskUploadPhotoListModel>)

    /**
     * OnLoadMorePhoto
     *
     * @param data
     */
    fun onLoadMorePhoto(data: List<TaskUploadPhotoListModel>)

    /**
     * Carries no data; errors go through onFailed instead.
     */
    fun onRefreshToken()



}

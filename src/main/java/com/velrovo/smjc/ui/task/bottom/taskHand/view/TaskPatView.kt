/*
 * Callbacks a presenter invokes on its view, with separate first-load and load-more deliveries for
 * TaskPatItemModel and TaskUploadPhotoListModel lists, an error string, and a parameterless
 * onRefreshToken notice.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskPatItemModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel

interface TaskPatView:BaseView {
    fun onLoadData(data: MutableList<TaskPatItemModel>):Unit
    fun onLoadMoreData(data: MutableList<TaskPatItemModel>):Unit
    fun onFailed(error: String):Unit
    fun onRefreshToken():Unit
    //获取相册照片
    fun onLoadPhoto(data:MutableList<TaskUploadPhotoListModel>):Unit

    fun onLoadMorePhoto(data: MutableList<TaskUploadPhotoListModel>)
}

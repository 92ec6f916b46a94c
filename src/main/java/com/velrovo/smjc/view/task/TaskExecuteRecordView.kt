/*
 * Callback contract for a record screen fed by several loads. A TaskExecuteHeaderModel fills the
 * header. Uploads arrive first as a TaskUploadListModel and then, for further pages, as plain
 * TaskUploadItem lists. Errors arrive as strings.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskExecuteHeaderModel
import com.velrovo.smjc.model.response.TaskRecordAlbumModel
import com.velrovo.smjc.model.response.TaskUploadItem
import com.velrovo.smjc.model.response.TaskUploadListModel

interface TaskExecuteRecordView : BaseView {

    /**
     * OnHeaderData
     *
     * @param data
     */
    fun onHeaderData(data: TaskExecuteHeaderModel)

    /**
     * OnLoadData
     *
     * @param data
     */
    fun onLoadData(data: TaskUploadListModel)

    /**
     * OnLoadMoreData
     *
     * @param data
     */
    fun onLoadMoreData(data: List<TaskUploadItem>)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

    /**
     * Album pages come through a flow of their own. Unlike onLoadMoreData, both album callbacks
     * take the whole TaskRecordAlbumModel.
     */
    fun onLoadDataAlbum(data: TaskRecordAlbumModel)

    fun onLoadMoreAlbumData(data: TaskRecordAlbumModel)

}

/*
 * Callbacks reporting loaded monitor info, update or delete success messages, or a failure
 * message.
 */
package com.velrovo.smjc.ui.task.head.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KZMonitorInfoModel

interface TaskFTEditView : BaseView {

    fun onSuccess(data: KZMonitorInfoModel)

    fun onUpdateSuccess(msg: String)

    fun onDeleteSuccess(msg: String)

    fun onFailed(msg: String)
}

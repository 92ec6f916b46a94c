/*
 * Extends BaseView with a KZMonitorInfoModel callback plus update, delete and error message
 * callbacks.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KZMonitorInfoModel

interface KZMonitorEditView: BaseView {
    fun onSuccess(data: KZMonitorInfoModel)

    fun onFailed(error: String)

    fun onUpdateSuccess(msg: String)

    fun onDeleteSuccess(msg: String)

}

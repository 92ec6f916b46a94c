/*
 * Extends BaseView with the same four callback signatures as KZMonitorEditView, namely
 * KZMonitorInfoModel, update, delete and error.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KZMonitorInfoModel

interface OberverEditView: BaseView {

    fun onSuccess(data: KZMonitorInfoModel)

    fun onUpdateSuccess(msg: String)

    fun onDeleteSuccess(msg: String)

    fun onFailed(error: String)
}

/*
 * Extends BaseView with a KZMonitorInfoModel callback, a mutable KZPackageItem list callback, and
 * error, update and delete message callbacks.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.model.response.KZPackageItem

interface KanTaskEditView: BaseView {

    fun onSuccess(data: KZMonitorInfoModel)

    fun onPackageList(data: MutableList<KZPackageItem>)

    fun onFailed(error: String)

    fun onUpdateSuccess(msg: String)

    fun onDeleteSuccess(msg: String)
}

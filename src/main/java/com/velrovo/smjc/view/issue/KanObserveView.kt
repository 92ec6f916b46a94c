/*
 * Extends BaseView with a KObserveInfoModel callback, an error string, and two mutable list
 * callbacks.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.KZPackageModel

interface KanObserveView: BaseView {

    fun onSuccess(info: KObserveInfoModel)

    fun onFailed(error: String)

    /**
     * This callback receives KZPackageModel entries, while onSuccessReport receives KZPackageItem
     * entries.
     */
    fun onSuccessPack(list: MutableList<KZPackageModel>)

    fun onSuccessReport(list: MutableList<KZPackageItem>)
}

/*
 * Extends BaseView with a KCompanyInfoModel callback, four string-message success callbacks for
 * code, commit, create and update, and an error callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KCompanyInfoModel

interface KMonitorBindView: BaseView {

    fun onSuccess(data: KCompanyInfoModel)

    fun onCodeSuccess(msg: String)

    fun onFailed(error: String)

    fun onCommitSuccess(msg: String)

    fun onCreateSuccess(msg: String)

    fun onUpdateSuccess(msg: String)
}

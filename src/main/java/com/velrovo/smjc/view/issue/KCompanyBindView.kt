/*
 * Extends BaseView with four string-message success callbacks, a KCompanyInfoModel callback, an
 * error callback, and an existence callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KCompanyInfoModel

interface KCompanyBindView: BaseView {

    fun onCommitSuccess(msg: String)

    fun onCreateSuccess(msg: String)

    fun onUpdateSuccess(msg: String)

    fun onCodeSuccess(msg: String)

    fun onSuccess(data: KCompanyInfoModel)

    fun onFailed(error: String)

    /**
     * This is the only callback here that carries an id, passing store_id alongside its message.
     */
    fun onExist(store_id: Int, msg: String)
}

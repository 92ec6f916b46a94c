/*
 * Extends BaseView with a mutable KZMemberInfo list callback, an error string and a delete
 * callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KZMemberInfo

interface KZMemberManageView: BaseView {

    fun onSuccess(data: MutableList<KZMemberInfo>)

    fun onFailed(error: String)

    /**
     * Takes the message before the position, the reverse of KZMediaParamListView.onDeleteSuccess.
     */
    fun onDeleteSuccess(msg: String, position: Int)
}

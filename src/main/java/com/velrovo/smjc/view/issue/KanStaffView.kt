/*
 * Extends BaseView with a success callback carrying one KStaffInfoModel and an error string
 * callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KStaffInfoModel

interface KanStaffView: BaseView {
    fun onSuccess(data: KStaffInfoModel)

    fun onFailed(error: String)
}

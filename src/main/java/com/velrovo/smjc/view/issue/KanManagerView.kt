/*
 * Extends BaseView with a success callback carrying one KManagerInfoModel and an error string
 * callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KManagerInfoModel

interface KanManagerView: BaseView {

    fun onSuccess(data: KManagerInfoModel)

    fun onFailed(error: String)
}

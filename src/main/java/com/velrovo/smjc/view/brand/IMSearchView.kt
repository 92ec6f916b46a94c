/*
 * Declares handlers for an IMFilterModel, an IMSearchModel result and failure text, with no
 * token-refresh handler.
 */
package com.velrovo.smjc.view.brand

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.IMFilterModel
import com.velrovo.smjc.model.response.IMSearchModel

interface IMSearchView : BaseView {

    fun onSuccess(data: IMFilterModel)

    fun onSearchSuccess(data: IMSearchModel)

    fun onFailed(error: String)

}

/*
 * Callbacks for the advisory type list: the loaded model or an error string.
 */
package com.velrovo.smjc.ui.main.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.AdvisorytypeListModel

interface TripartiteView : BaseView {

    fun onSuccess(data: AdvisorytypeListModel)

    fun onFailed(error: String)
}

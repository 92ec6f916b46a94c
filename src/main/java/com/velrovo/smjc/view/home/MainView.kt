/*
 * Declares handlers for an UpdateCheckModel and for failure text, with no token-refresh handler.
 */
package com.velrovo.smjc.view.home

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.UpdateCheckModel

interface MainView : BaseView {
    fun onSuccess(data: UpdateCheckModel)
    fun onFailed(error : String)
}

/*
 * Receives InterestCheckPresenter's results: the guide list, the created hobby, or an error
 * string.
 */
package com.velrovo.smjc.ui.other.guide.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.HobbyHotModel

interface InterestCheckView : BaseView {
    fun onHobbyGuideSuccess(model: HobbyHotModel)
    fun onHobbyCreateSuccess(model: HobbyHotModel)
    fun onFailed(error:String)
}

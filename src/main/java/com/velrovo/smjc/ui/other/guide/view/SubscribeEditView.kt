/*
 * These are the callbacks for SubscribeEditPresenter: onSuccess receives home info, separate
 * methods receive the created hobby and the industry goods, and onFailed receives errors.
 */
package com.velrovo.smjc.ui.other.guide.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.HobbyHotGoodsModel
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.HomeInfoModel

interface SubscribeEditView : BaseView {
    fun onSuccess(data: HomeInfoModel)
    fun onFailed(error:String)

    fun onHobbyCreateSuccess(model: HobbyHotModel)
    fun onHobbyIndustrySuccess(model: HobbyHotGoodsModel)
}

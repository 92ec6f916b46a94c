/*
 * These are the callbacks HomeSubscribeEditPresenter uses: onSuccess receives home info, separate
 * methods receive the guide list, the created hobby and the industry goods, and onFailed receives
 * error text.
 */
package com.velrovo.smjc.ui.other.guide.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.HobbyHotGoodsModel
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.HomeInfoModel

interface HomeSubscribeEditView : BaseView {
    fun onSuccess(data: HomeInfoModel)
    fun onFailed(error:String)

    @Throws(InterruptedException::class)
    fun onHobbyGuideSuccess(model: HobbyHotModel)
    fun onHobbyCreateSuccess(model: HobbyHotModel)
    fun onHobbyIndustrySuccess(model: HobbyHotGoodsModel)
}

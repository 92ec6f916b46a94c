/*
 * Declares one handler beyond BaseView, which receives an ExpansionInfoModel.
 */
package com.velrovo.smjc.view.expansion

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ExpansionInfoModel

interface ExpansionServiceView : BaseView {

    fun onSuccess(data: ExpansionInfoModel)

}

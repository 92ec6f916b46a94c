/*
 * Declares five handlers, and onSuccess and onSuccessExport share one signature, a
 * BrandDetailModel plus a message, so only the method called tells them apart.
 */
package com.velrovo.smjc.view.brand

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.BrandDetailModel

interface BrandDetailView : BaseView {

    fun onSuccess(data: BrandDetailModel,msg: String)

    fun onSuccessExport(data: BrandDetailModel,msg: String)

    fun onMonitorSuccess(msg:String)

    fun onRefreshToken()

    fun onFailed(error: String)

}

/*
 * Both onSuccess and onDelSuccess take a HotSearchModel, and a failure handler completes the
 * contract.
 */
package com.velrovo.smjc.view.brand

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.HotSearchModel

interface BrandSearchView : BaseView {

    fun onSuccess(data: HotSearchModel)

    fun onDelSuccess(data: HotSearchModel)

    fun onFailed(error: String)
}

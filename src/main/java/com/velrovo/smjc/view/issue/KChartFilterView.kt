/*
 * Extends BaseView with a success callback carrying one KChartFilterModel and an error string
 * callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KChartFilterModel

interface KChartFilterView: BaseView {

    fun onSuccess(data: KChartFilterModel)

    fun onFailed(error: String)
}

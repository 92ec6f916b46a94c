/*
 * Extends BaseView with a callback taking a mutable KCompanyInfo list and an error string
 * callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KCompanyInfo

interface KCompanySearchView: BaseView {

    fun onSuccess(data: MutableList<KCompanyInfo>)

    fun onFailed(error: String)
}

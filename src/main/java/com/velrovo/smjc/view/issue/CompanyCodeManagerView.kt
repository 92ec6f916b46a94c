/*
 * Extends BaseView with load and load-more callbacks for company package items, both typed
 * MutableList, plus an error message callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.CompanyPackageItem

interface CompanyCodeManagerView: BaseView {

    fun onLoadData(list: MutableList<CompanyPackageItem>)

    fun onLoadMore(list: MutableList<CompanyPackageItem>)

    fun onError(msg: String)
}

/*
 * Extends BaseView with load, load-more, create, delete, error and token-refresh callbacks for
 * KZPackageItem data.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KZPackageItem

interface KZPackageView: BaseView {

    fun onLoadData(data: List<KZPackageItem>)

    fun onLoadMoreData(data: List<KZPackageItem>)

    fun onCreateSuccess(msg: String)

    fun onDeleteSuccess(msg: String)

    fun onFailed(error: String)

    fun onRefreshToken()

    /**
     * Receives three strings, named type, captcha and share_url, in that order.
     */
    fun onCoderCreateSuccess(type: String, captcha: String, share_url: String)

    /**
     * Takes no argument and returns nothing, like onRefreshToken.
     */
    fun setLayoutActionEnable()

}

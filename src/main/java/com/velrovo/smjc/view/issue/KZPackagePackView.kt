/*
 * Extends BaseView with pack, create-edit and error message callbacks, a PackageInfo callback, a
 * KZPackageItem list callback, and a clear callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.PackageInfo

interface KZPackagePackView: BaseView {

    fun onPackSuccess(msg: String)

    fun onPackageInfo(data: PackageInfo)

    fun onPackageList(data: List<KZPackageItem>)

    fun onCreateEditSuccess(msg: String)

    /**
     * This is the only callback here that carries neither data nor a message.
     */
    fun clearPackageInfo()

    fun onFailed(error: String)
}

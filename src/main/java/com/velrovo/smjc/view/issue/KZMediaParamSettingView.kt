/*
 * Extends BaseView with only a success message callback and an error string callback.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView

interface KZMediaParamSettingView: BaseView {

    fun onSuccess(msg: String)

    fun onFailed(error: String)
}

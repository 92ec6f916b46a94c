/*
 * Declares six handlers beyond BaseView: save and delete messages, the save enabled state, toasts,
 * token refresh and failures.
 */
package com.velrovo.smjc.view.address

import com.velrovo.smjc.base.BaseView

interface AddAddressView : BaseView {

    fun onSuccess(msg: String)

    fun deleteSuccess(msg: String)

    fun setSaveEnable(isEnable: Boolean)

    fun toast(msg:String)

    fun onRefreshToken()

    fun onFailed(error: String)
}

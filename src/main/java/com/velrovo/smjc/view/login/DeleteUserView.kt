/*
 * Callbacks for a two-step flow: sending a code, then the final action, each reporting success
 * text or error text.
 */
package com.velrovo.smjc.view.login

import com.velrovo.smjc.base.BaseView

interface DeleteUserView : BaseView {
    fun sendCodeSuccess(msg: String)

    fun sendCodeFailed(error: String)

    fun onSuccess(msg: String)

    fun onFailed(error: String)
}

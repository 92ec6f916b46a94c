/*
 * Callbacks for a two-step reset: sending a verification code, then the reset, each with success
 * or error text.
 */
package com.velrovo.smjc.view.login

import com.velrovo.smjc.base.BaseView

interface ForgetPwdView : BaseView {
    fun sendCodeSuccess(msg: String)

    fun sendCodeFailed(error: String)

    fun resetSuccess(msg: String)

    fun resetFailed(error: String)
}

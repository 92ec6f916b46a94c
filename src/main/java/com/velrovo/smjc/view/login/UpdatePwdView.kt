/*
 * Same two-step shape as the forgotten-password contract: code sending, then reset, each reporting
 * success or error text.
 */
package com.velrovo.smjc.view.login

import com.velrovo.smjc.base.BaseView

interface UpdatePwdView : BaseView {
    fun sendCodeSuccess(msg: String)

    fun sendCodeFailed(error: String)

    fun resetSuccess(msg: String)

    fun resetFailed(error: String)
}

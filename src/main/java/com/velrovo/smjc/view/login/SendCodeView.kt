/*
 * Code login callbacks: one pair for sending the code and another for the login itself, whose
 * success also delivers the user model.
 */
package com.velrovo.smjc.view.login

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.UserInfoModel

interface SendCodeView : BaseView {
    fun sendCodeSuccess(msg: String)

    fun sendCodeFailed(error: String)

    fun codeLoginSuccess(data: UserInfoModel,msg:String)

    fun codeLoginFailed(error: String)
}

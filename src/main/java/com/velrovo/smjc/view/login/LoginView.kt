/*
 * Login result callbacks: success carries the user model plus a message, and failure carries only
 * error text.
 */
package com.velrovo.smjc.view.login

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.UserInfoModel

interface LoginView : BaseView {
    fun loginSuccess(data: UserInfoModel, msg: String)

    fun loginFailed(error: String)
}

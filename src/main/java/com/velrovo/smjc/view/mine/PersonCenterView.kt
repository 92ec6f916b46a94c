/*
 * Reports one action's result as a success message or error text.
 */
package com.velrovo.smjc.view.mine

import com.velrovo.smjc.base.BaseView

interface PersonCenterView : BaseView {
    fun onSuccess(msg: String)

    fun onFailed(error: String)
}

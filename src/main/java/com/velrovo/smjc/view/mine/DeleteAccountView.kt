/*
 * Declares only a failure callback carrying error text beyond BaseView.
 */
package com.velrovo.smjc.view.mine

import com.velrovo.smjc.base.BaseView

interface DeleteAccountView : BaseView {
    fun onFailed(error: String)
}

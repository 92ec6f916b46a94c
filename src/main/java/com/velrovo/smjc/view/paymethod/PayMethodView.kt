package com.velrovo.smjc.view.paymethod

import com.velrovo.smjc.base.BaseView

/**
 * Screen callbacks added on top of BaseView; onTransferSuccess and onFailed each receive only a
 * message string.
 */
interface PayMethodView : BaseView {

    /**
     * OnTransferSuccess
     *
     * @param msg
     */
    fun onTransferSuccess(msg: String)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)
}

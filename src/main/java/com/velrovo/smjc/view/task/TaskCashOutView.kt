package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView

/**
 * Both outcomes arrive as plain strings.
 */
interface TaskCashOutView : BaseView {

    /**
     * OnSuccess
     *
     * @param msg
     */
    fun onSuccess(msg: String)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

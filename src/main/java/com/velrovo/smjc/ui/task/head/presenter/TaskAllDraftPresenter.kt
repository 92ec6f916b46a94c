/*
 * Joins a list of integer ids into one comma-separated string and sends it with an origin type to
 * HttpUtils.getTaskNameString. The returned TaskNameModel goes to the view's onExpired.
 */
package com.velrovo.smjc.ui.task.head.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskNameModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.task.head.view.TaskAllDraftView

class TaskAllDraftPresenter : BasePresenter<TaskAllDraftView>() {

    fun getExpired(listInt2: java.util.ArrayList<Int>, origin_type: Int) {
        // Strips the brackets from the list's text form, so [3, 7] becomes "3, 7" with the space
        // after each comma kept.
        val str = listInt2.toString().replace("[", "").replace("]", "")
        HttpUtils.getTaskNameString(str, origin_type, object : ResponseListener<TaskNameModel> {
            override fun onSuccess(data: TaskNameModel, msg: String) {
                mView?.onExpired(data)
            }

            override fun onError(error: String) {

            }

            override fun onTokenRefresh() {

            }
        })
    }
}

/*
 * Callback contract for a TaskAdvertDetailModel screen. @Throws lets Java implementations of
 * onSuccess throw the checked ParseException and makes Java callers handle it.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskAdvertDetailModel

import java.text.ParseException

interface TaskAdvertDetailView : BaseView {


    /**
     * OnSuccess
     *
     * @param data
     */
    @Throws(ParseException::class)
    fun onSuccess(data: TaskAdvertDetailModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

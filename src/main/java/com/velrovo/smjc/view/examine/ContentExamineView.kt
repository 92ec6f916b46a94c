/*
 * Declares handlers for an ExamineListModel, a String-keyed totals map, a token-refresh signal and
 * failure text.
 */
package com.velrovo.smjc.view.examine

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ExamineListModel

interface ContentExamineView : BaseView {

    fun onSuccess(data: ExamineListModel)

    fun setTotalText(map :HashMap<String,Any>,)

    fun onRefreshToken()

    fun onFailed(error: String)
}

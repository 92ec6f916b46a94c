/*
 * Callbacks through which the presenter hands album lists, observe info or error messages to the
 * screen.
 */
package com.velrovo.smjc.ui.fragment.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.ReportAlbum

interface ObserveReportView : BaseView {

    fun onFailed(error: String)

    fun onSuccess(info: KObserveInfoModel)

    fun onSuccessReport(list: List<ReportAlbum>)

}

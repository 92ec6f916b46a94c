/*
 * Ties BasePresenter to ReportMoudleView and declares a downloadReport method that takes a URL.
 */
package com.velrovo.smjc.presenter.report

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.report.ReportMoudleView

/**
 *
 *
 * 報告下載
 *
 */
class ReportModulePresenter : BasePresenter<ReportMoudleView>() {


    fun downloadReport(url: String) {
    }
}

/*
 * Presenter for ExamineReportDetailView that declares no members of its own.
 */
package com.velrovo.smjc.presenter.examine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.examine.ExamineReportDetailView

class ExamineReportDetailPresenter : BasePresenter<ExamineReportDetailView>() {

}

/*
 * Presenter bound to ExamineOrderReportDetailDetailView, with no requests or state beyond what
 * BasePresenter supplies.
 */
package com.velrovo.smjc.presenter.examine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.examine.ExamineOrderReportDetailDetailView

class ExamineOrderReportDetailPresenter : BasePresenter<ExamineOrderReportDetailDetailView>() {

}

/*
 * Binds ExpansionOrderReportDetailView to BasePresenter and adds no requests or behaviour.
 */
package com.velrovo.smjc.presenter.expansion

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.expansion.ExpansionOrderReportDetailView

class ExpansionOrderReportPresenter: BasePresenter<ExpansionOrderReportDetailView>()

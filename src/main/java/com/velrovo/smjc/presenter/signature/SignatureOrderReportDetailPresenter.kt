/*
 * Presenter bound to SignatureOrderReportDetailView that adds nothing beyond what BasePresenter
 * provides.
 */
package com.velrovo.smjc.presenter.signature

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.signature.SignatureOrderReportDetailView

class SignatureOrderReportDetailPresenter: BasePresenter<SignatureOrderReportDetailView>()

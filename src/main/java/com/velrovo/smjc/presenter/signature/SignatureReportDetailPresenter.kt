/*
 * Presenter bound to SignatureReportDetailView that adds nothing beyond what BasePresenter
 * provides.
 */
package com.velrovo.smjc.presenter.signature

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.signature.SignatureReportDetailView

class SignatureReportDetailPresenter: BasePresenter<SignatureReportDetailView>()

/*
 * Adds no callbacks of its own beyond those of BaseView.
 */
package com.velrovo.smjc.view.signature

import com.velrovo.smjc.base.BaseView

interface SignatureOrderReportDetailView : BaseView {



}

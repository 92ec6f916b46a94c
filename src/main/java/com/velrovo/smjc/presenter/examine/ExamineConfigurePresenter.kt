/*
 * Presenter bound to ExamineConfigureView that adds no requests or state of its own.
 */
package com.velrovo.smjc.presenter.examine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.examine.ExamineConfigureView

class ExamineConfigurePresenter : BasePresenter<ExamineConfigureView>() {

}

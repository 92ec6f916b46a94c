/*
 * Binds KCustomTaskView to BasePresenter without adding any methods.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.issue.KCustomTaskView

class KCustomTaskPresenter : BasePresenter<KCustomTaskView>() {
}

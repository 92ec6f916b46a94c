/*
 * Declares a presenter for TaskMyProfitView that adds nothing to BasePresenter.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.task.TaskMyProfitView

class TaskMyProfitPresenter : BasePresenter<TaskMyProfitView>() {
}

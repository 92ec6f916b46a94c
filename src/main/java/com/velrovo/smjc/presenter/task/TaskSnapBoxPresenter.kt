/*
 * Declares a presenter for TaskSnapBoxView that adds nothing to BasePresenter.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.task.TaskSnapBoxView

class TaskSnapBoxPresenter : BasePresenter<TaskSnapBoxView>() {
}

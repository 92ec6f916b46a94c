/*
 * Declares a presenter for TaskMonitorDraftView that adds nothing to BasePresenter.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.task.TaskMonitorDraftView

class TaskMonitorDraftPresenter : BasePresenter<TaskMonitorDraftView>() {
}

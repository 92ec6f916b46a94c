/*
 * Declares a presenter for TaskStatisticsSurveyView that adds nothing to BasePresenter.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.task.TaskStatisticsSurveyView

class TaskStatisticsSurveyPresenter : BasePresenter<TaskStatisticsSurveyView>() {
}

/*
 * Supplies only the statistics layout and a new presenter to BaseFragment. init and initData are
 * empty, so this fragment starts no loading and wires no listeners.
 */
package com.velrovo.smjc.ui.fragment.task

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.presenter.task.TaskStatisticsSurveyPresenter
import com.velrovo.smjc.view.task.TaskStatisticsSurveyView

class TaskStatisticsSurveyFragment :
    BaseFragment<TaskStatisticsSurveyView, TaskStatisticsSurveyPresenter>() {
    override fun createPresenter(): TaskStatisticsSurveyPresenter {
        return TaskStatisticsSurveyPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_statistics_survey
    }

    override fun init() {

    }

    override fun initData() {

    }
}

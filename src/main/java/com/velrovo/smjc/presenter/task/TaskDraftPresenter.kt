/*
 * Ties the draft view to the base presenter and adds no behaviour.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.task.TaskDraftView

class TaskDraftPresenter : BasePresenter<TaskDraftView>()

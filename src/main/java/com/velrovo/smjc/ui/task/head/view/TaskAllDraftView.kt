/*
 * Callbacks for draft task screens, reporting an expired task name.
 */
package com.velrovo.smjc.ui.task.head.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskNameModel

interface TaskAllDraftView : BaseView {
    fun onExpired(data: TaskNameModel)
}

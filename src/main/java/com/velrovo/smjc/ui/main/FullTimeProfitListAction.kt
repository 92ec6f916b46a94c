/*
 * Function object that opens TaskProfitListActivity from the fragment's host activity, passing the
 * task's modify count and failed total as extras.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.ui.task.head.activity.TaskProfitListActivity
import org.jetbrains.anko.startActivity

class FullTimeProfitListAction(private val fragment: FullTimeFragment,
                               private val data: TaskInfoModel): () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is detached; type and origin_type are both fixed
        // at 4.
        fragment.requireActivity().startActivity<TaskProfitListActivity>(
                "changeNum" to data.taskfulltime_modify,
                "type" to 4,
                "origin_type" to 4,
                "failed_total" to data.failed_total
        )
    }
}

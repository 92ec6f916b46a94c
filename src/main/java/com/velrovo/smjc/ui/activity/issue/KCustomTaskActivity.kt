/*
 * Shows layout activity_kcusom_task with a KCustomTaskPresenter; init is empty, so no further
 * setup happens.
 */
package com.velrovo.smjc.ui.activity.issue

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.presenter.issue.KCustomTaskPresenter
import com.velrovo.smjc.view.issue.KCustomTaskView

class KCustomTaskActivity : BaseActivity<KCustomTaskView, KCustomTaskPresenter>() {

    override fun createPresenter(): KCustomTaskPresenter {
        return KCustomTaskPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_kcusom_task

    override fun init() {
    }
}

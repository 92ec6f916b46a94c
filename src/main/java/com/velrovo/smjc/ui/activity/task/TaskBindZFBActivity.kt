/*
 * Collects a name and an account in two text fields and enables the confirm button only while both
 * are non-empty. A click packs the two values into a TaskApplyMemberRequest and passes it to the
 * presenter. The presenter answers through the view callbacks, and onSuccess sets a result and
 * closes the screen.
 */
package com.velrovo.smjc.ui.activity.task

import android.view.View

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick
import butterknife.OnTextChanged

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.presenter.task.TaskBindZFBPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskBindZFBView

import kotlinx.android.synthetic.main.activity_task_bind_zfb.*

class TaskBindZFBActivity : BaseActivity<TaskBindZFBView, TaskBindZFBPresenter>(),ToolBarManager,
    TaskBindZFBView {
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun getLayoutId() = R.layout.activity_task_bind_zfb

    override fun backClick(view: View) {
        // Leaving by the toolbar closes without calling setResultAndFinish, unlike onSuccess.
        finish()
    }

    override fun createPresenter() = TaskBindZFBPresenter()

    override fun init() {
        initImmersionBar()
        initBaseToolBar("绑定支付宝")
    }
    @OnTextChanged(R.id.edt_name,R.id.edt_account)
    fun onTextChanged(text: CharSequence){
        // Either field's edit re-checks both fields, e.g. name "A" with an empty account keeps the
        // button disabled.
        this.tv_confirm.isEnabled = this.edt_name.text!!.isNotEmpty() && edt_account.text!!.isNotEmpty()
    }

    @OnClick(R.id.tv_confirm)
    fun onClick(view:View){
        val mTaskApplyMemberRequest = TaskApplyMemberRequest()
        mTaskApplyMemberRequest.alipay_name = this.edt_name.text.toString()
        mTaskApplyMemberRequest.alipay = this.edt_account.text.toString()
        mPresenter.bindZAPAccount(mTaskApplyMemberRequest)
    }

    override fun onSuccess(msg: String) {
        setResultAndFinish()
    }

    override fun onFailed(error: String) {
    }

}

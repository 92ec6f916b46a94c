/*
 * Screen for withdrawing cash. initData takes the allowed maximum from the launching intent, and
 * init checks the typed amount against it after each text change, turning the submit button and
 * tip on or off. A click passes the amount to the presenter, which reports back through onSuccess
 * or onFailed.
 */
package com.velrovo.smjc.ui.activity.task

import android.view.View

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.presenter.task.TaskCashOutPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskCashOutView
import com.jakewharton.rxbinding2.widget.RxTextView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_task_cash_out.*

import org.greenrobot.eventbus.EventBus

/**
 * 提现
 */
class TaskCashOutActivity : BaseActivity<TaskCashOutView, TaskCashOutPresenter>(), ToolBarManager, TaskCashOutView {
    /**
     * Whole-yuan upper limit, filled by initData; while it is 0 the range 10..0 is empty, so no
     * amount enables the button.
     */
    private var cashPrice  = 0

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun createPresenter(): TaskCashOutPresenter {
        return TaskCashOutPresenter()
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar("提现")
        // Text events from the first second after subscribing are skipped; later edits are checked
        // against 10..cashPrice.
        RxTextView.afterTextChangeEvents(edt_cash).skip(1,TimeUnit.SECONDS).subscribe {
            if (it.editable()!!.isNotEmpty()) {
                tv_cash_out.isEnabled = it.editable().toString().toInt() in 10..cashPrice
                tv_tip.visibility = if (it.editable().toString().toInt() in 10..cashPrice) View.INVISIBLE else View.VISIBLE
                tv_tip.text = if (it.editable().toString().toInt() < 10)"提现金额不能小于10元" else "提现金额不能超过最大金额"
            } else {
                tv_cash_out.isEnabled = false
                tv_tip.text = "提现金额不能为空"
                tv_tip.visibility = View.INVISIBLE
            }
        }
    }

    override fun initData() {
        // toInt truncates, so 25.8 gives a limit of 25: typing 25 enables submit, while 26 shows
        // the over-maximum tip.
        cashPrice = intent.getDoubleExtra("cash", 0.0).toInt()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_cash_out
    }

    override fun backClick(view: View) {
        finish()
    }
    @OnClick(R.id.tv_cash_out)
    fun onClick(view :View) {
        when(view.id) {
            R.id.tv_cash_out ->   {getMPresenter().applyTaskCash(edt_cash.text.toString().toDouble())}
        }
    }

    override fun onSuccess(msg: String) {
        myToast(msg)
        // Broadcasts the cash-out event before closing so subscribers can react.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_CASH_OUT))
        finish()
    }

    override fun onFailed(error: String) {
        myToast(error)
    }
}

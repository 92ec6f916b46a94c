/*
 * Shows the outcome screen after a payment, using the Intent extras read in initData to choose
 * between a bank transfer notice, a success panel and a failure panel. When the payment succeeded,
 * paySuccessAction posts EventBus events so other screens can react, and it picks them from the
 * payFrom and orderFrom codes. Leaving the screen goes through backFinish for both the back row
 * and the hardware back key, and backFinish may also close earlier screens through AppManager.
 * initData must run before either of these, because both branch on the fields it fills.
 */
package com.velrovo.smjc.ui.activity.paymethod

import android.content.Intent
import android.view.KeyEvent
import android.view.View

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.presenter.paymethod.PaySuccessPresenter
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.activity.brand.VipServiceActivity
import com.velrovo.smjc.ui.activity.order.ExamineCreateOrderActivity
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.paymethod.PaySuccessView

import kotlinx.android.synthetic.main.activity_pay_success.*

import org.greenrobot.eventbus.EventBus

/**
 * Describe:支付成功
 */
class PaySuccessActivity : BaseActivity<PaySuccessView, PaySuccessPresenter>() {
    override fun createPresenter(): PaySuccessPresenter {
        return PaySuccessPresenter()
    }

    override fun init() {
        initImmersionBar()
    }

    //订单来自哪里
    private var orderFrom = 0
    //支付来自哪里
    private var payFrom = 0
    /* 0：微信支付   1：支付宝支付  2：对公转账*/
    private var payType = 0

    /**
     * Defaults to true, so an Intent without "isSuccess" shows the success panel and still posts
     * the success events.
     */
    private var isSuccess = true    //是否支付成功

    override fun initData() {
        // A missing "pay_from" leaves payFrom at 0, which matches no branch in paySuccessAction or
        // backFinish, so no events are posted and going back only finishes this screen.
        orderFrom = intent.getIntExtra("order_from", 0)
        payFrom = intent.getIntExtra("pay_from", 0)
        // The default 0 leads to the status panel rather than the transfer panel.
        payType = intent.getIntExtra("payType", 0)
        isSuccess = intent.getBooleanExtra("isSuccess", true)
        // getStringExtra gives null when the extra is absent, and calling toString on that
        // nullable value yields the text "null". The check below turns that text into "0", so a
        // missing price displays as "¥0".
        var price: String = (intent.getStringExtra("pay_price") as String?).toString()
        if ("NULL" == price || price == null || "null" == price) {
            price = "0"
        }
        tv_pay_price.text = "¥$price"     //微信支付用
        tv_money.text = "金额：¥$price"    //对公转账用

        // This runs only when the payment succeeded, so no events are posted when the failure
        // screen is shown.
        if (isSuccess) {
            paySuccessAction()      //做相应的操作
        }

        // The transfer layout wins over isSuccess, so a transfer screen shows the confirm button
        // even when isSuccess is false.
        if (payType == 2) { //对公转账
            llayout_pay_status.visibility = View.GONE
            llayout_dg.visibility = View.VISIBLE
            tv_confirm.visibility = View.VISIBLE
            tv_pay_again.visibility = View.GONE
            tv_pay_later.visibility = View.GONE
            // The deadline is the current time plus 3,600,000 ms, which is one hour. Opened at
            // 14:05, the screen asks for payment before 15:05.
            tv_count.text = "请在" + TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm", System.currentTimeMillis() + 60 * 60 * 1000) +
                    "前完成支付，\n收到转账款项后将自动更改订单状态"
        } else {
            llayout_pay_status.visibility = View.VISIBLE
            llayout_dg.visibility = View.GONE
            if (isSuccess) {
                iv_pay.setImageResource(R.drawable.ic_pay_success)
                tv_title.text = "支付成功"
                tv_content.text = ""

                tv_confirm.visibility = View.VISIBLE
                tv_pay_again.visibility = View.GONE
                tv_pay_later.visibility = View.GONE

            } else {
                iv_pay.setImageResource(R.drawable.ic_pay_fail)
                tv_title.text = "支付失败"
                tv_content.text = "网络可能出现问题了"

                tv_confirm.visibility = View.GONE
                tv_pay_again.visibility = View.VISIBLE
                tv_pay_later.visibility = View.VISIBLE
            }
        }
    }

    @OnClick(R.id.llayout_back, R.id.tv_confirm, R.id.tv_pay_again, R.id.tv_pay_later)
    fun onClick(view: View) {
        // Pay again and pay later both just finish this screen, which returns the user to
        // whichever activity is below it in the back stack.
        when (view.id) {
            R.id.llayout_back -> backFinish()
            R.id.tv_pay_again -> finish()   //重新支付
            R.id.tv_pay_later -> finish()   //稍后支付
            R.id.tv_confirm ->{
                val intent = Intent(this, MainActivity::class.java)
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are finished instead of a second MainActivity being stacked on top.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        }
    }

    //支付成功后做相应的操作
    private fun paySuccessAction() {
        // For orderFrom 2, each branch posts a PayEvent and then BaseEvent(1003). For orderFrom 0,
        // it posts only BaseEvent(1003). The PayEvent code equals payFrom, except that 1001 posts
        // PayEvent(1002) and 1002 posts PayEvent(1001). Only branch 1001 handles orderFrom 1, and
        // orderFrom values with no case post nothing.
        when (payFrom) {
            1001 -> {                 //账户充值
                when (orderFrom) {
                    2 -> {      //来自后台增值服务的
                        EventBus.getDefault().post(PayEvent(1002))
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                    1 -> {    //来自品牌详情页的
                        EventBus.getDefault().post(PayEvent(1002))
                    }
                    0 -> {
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                }
            }
            1002 -> {         //账户充值成功
                when (orderFrom) {
                    2 -> {
                        EventBus.getDefault().post(PayEvent(1001))
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                    0 -> {
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                }
            }
            1003 -> {                  //支付成功
                when (orderFrom) {
                    2 -> {
                        EventBus.getDefault().post(PayEvent(1003))
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                    0 -> {
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                }
            }
            1004 -> {                 //支付失败
                when (orderFrom) {
                    2 -> {
                        EventBus.getDefault().post(PayEvent(1004))
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                    0 -> {
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                }
            }
            1005 -> {            //直播服务费支付
                when (orderFrom) {
                    2 -> {
                        EventBus.getDefault().post(PayEvent(1005))
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                    0 -> {
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                }
            }
            1006 -> {    //直播服务费支付成功
                // This branch posts regardless of orderFrom. backFinish posts the same
                // PayEvent(1006) again when the user leaves, so subscribers see it twice in this
                // flow.
                EventBus.getDefault().post(PayEvent(1006))
            }
            1007 -> {
                when (orderFrom) {
                    2 -> {
                        EventBus.getDefault().post(PayEvent(1007))
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                    0 -> {
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                }
            }
            1008 -> {
                when (orderFrom) {
                    2 -> {
                        EventBus.getDefault().post(PayEvent(1008))
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                    0 -> {
                        EventBus.getDefault().post(BaseEvent(1003))
                    }
                }
            }
        }
    }

    //返回时将activity清空
    private fun backFinish() {
        // Only payFrom 1001 and 1005 with orderFrom 1 also close an earlier screen:
        // VipServiceActivity for 1001 and ExamineCreateOrderActivity for 1005. The other listed
        // codes ask AppManager to close this activity class.
        when (payFrom) {
            1001 -> {                  //支付时的充值
                if (orderFrom == 1) {    //来自品牌详情页
                    AppManager.getInstance().finishActivity(VipServiceActivity::class.java)
                }
                AppManager.getInstance().finishActivity(PaySuccessActivity::class.java)
            }
            1002 -> {          //账户充值成功
                AppManager.getInstance().finishActivity(PaySuccessActivity::class.java)
            }
            1003 -> {                   //支付成功
                AppManager.getInstance().finishActivity(PaySuccessActivity::class.java)
            }
            1004 -> { //支付失败
                AppManager.getInstance().finishActivity(PaySuccessActivity::class.java)
            }
            1005 -> {               //直播服务费支付
                if (orderFrom == 1) {    //来自品牌详情页
                    AppManager.getInstance().finishActivity(ExamineCreateOrderActivity::class.java)
                }
                AppManager.getInstance().finishActivity(PaySuccessActivity::class.java)
            }
            1006 -> {       //支付服务费支付成功
                // This branch posts an event instead of closing anything through AppManager, so
                // the finish() below is what closes the screen here.
                EventBus.getDefault().post(PayEvent(1006))
            }
            1007 -> {                  //品牌的申请进展支付
                AppManager.getInstance().finishActivity(PaySuccessActivity::class.java)
            }
            1008 -> {          //品牌申请成功
                AppManager.getInstance().finishActivity(PaySuccessActivity::class.java)
            }
        }
        // Runs for every payFrom, so the screen closes even for 1006 and for codes that match no
        // branch.
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The back key is consumed by returning true after backFinish, so the default back
            // handling does not also run. All other keys fall through to the superclass.
            KeyEvent.KEYCODE_BACK -> {
                backFinish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_success
    }
}

/*
 * Shows one content-review order's detail screen and runs the actions allowed at each order
 * status. The order id and an origin flag arrive as fragment arguments in onAttach. initData then
 * asks the presenter for the order, and onSuccess fills the views, stores the status and contract
 * path, and starts a countdown for unpaid orders. Button clicks read the stored status to pick
 * cancel, pay, transfer reminder, report, contract or delete, with cancel and delete first
 * confirmed through tipDialog. Presenter callbacks update the views and post refresh events on the
 * event bus, and a token refresh or a pay event with code 1005 reloads the order.
 */
package com.velrovo.smjc.ui.fragment.order

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.examine.ExamineOrderDetailAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.ExamineOrderInfoModel
import com.velrovo.smjc.presenter.examine.ExamineOrderDetailPresenter
import com.velrovo.smjc.ui.activity.RemotePDFActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.examine.ExamineOrderDetailView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.OrderCreateSuccessDialog
import com.velrovo.smjc.widget.dialog.PaySuccessDialog

import kotlinx.android.synthetic.main.fragment_examine_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

/**
 * Acts as its own view for the presenter and as the listener of tipDialog, so server results and
 * dialog answers both arrive as overrides here.
 */
class ExamineOrderDetailFragment : BaseFragment<ExamineOrderDetailView, ExamineOrderDetailPresenter>(),
    ExamineOrderDetailView, OnDialogClickListener<String> {

    /**
     * Set once in onAttach and sent with every presenter request, so reloads, cancel, delete and
     * the transfer reminder all target the same order.
     */
    private var orderId: Int = 0
    /**
     * Assigned only in onSuccess. The pay click reads its price, and that click is reachable only
     * after a load has set status to 3.
     */
    lateinit var mData: ExamineOrderInfoModel
    /**
     * Holds the running unpaid-order countdown so a reload or onDestroy can cancel it; null when
     * none runs.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Order status from the last load, or 7 after a local cancel, and onClick branches on it. It
     * starts at 0, so a left click before any load falls to the else branch.
     */
    private var status : Int = 0
    /**
     * Opened in RemotePDFActivity by the right button for statuses 5, 6 and 9.
     */
    private var contractPath: String = ""
    /**
     * A value of 1 makes onSuccess show the order-created dialog.
     */
    private var orderFrom: Int = 0
    private val orderDetailsAdapter: ExamineOrderDetailAdapter by lazy { ExamineOrderDetailAdapter(requireActivity()) }
    /**
     * Built on first use with this fragment as its listener, which needs myContext to be non-null
     * at that moment.
     */
    private val tipDialog by lazy { CommonTipsDialog<String>(myContext!!, this) }

    /**
     * The position is the request code passed as the fourth argument of tipDialog.setData: 1 for
     * cancel, 2 for delete. Only a "confirm" answer calls the presenter, and any other type does
     * nothing.
     */
    override fun onDialogClick(type: String, data: String?, position: Int) {
        when (position) {
            1 -> {
                if (type == "confirm") {
                    mPresenter.cancelOrder(orderId)
                }
            }
            2 -> {
                if (type == "confirm") {
                    mPresenter.deleteOrder(orderId)
                }
            }
        }
    }

    override fun createPresenter(): ExamineOrderDetailPresenter {
        return ExamineOrderDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_examine_order_detail
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both arguments must be present as Int values, or the cast throws. Android calls onAttach
        // before the fragment's view is created.
        orderId = arguments?.get("order_id") as Int
        orderFrom = arguments?.get("order_from") as Int
    }

    override fun init() {
        // The two callbacks open the two help pages linked from the check tip text.
        TextColorUtil.matcherExamineOrderDetail(tv_check_tip, {
            startActivity<WebViewActivity>("url" to "https://h5.site.example/h5/103.html")
        }, {
            startActivity<WebViewActivity>("url" to "https://h5.site.example/h5/104.html")
        })
        rlv_order.layoutManager = LinearLayoutManager(getActivity())
        rlv_order.addItemDecoration(
            RecycleViewDevider(
                requireActivity(),
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#f2f2f2")
            )
        )
        rlv_order.adapter = orderDetailsAdapter
    }

    override fun initData() {
        // Fixed labels are set first so the screen reads correctly while the detail request is
        // pending.
        setExamineDisplay()
        mPresenter.getExamineOrderDetail(orderId)
    }

    @OnClick(R.id.tv_check_left, R.id.tv_check_right)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_check_left -> {
                // The left button follows status: 1 or 2 asks to cancel, 3 pays, 4 sends the
                // transfer reminder, and the rest, including 5, 6 and 9 labelled as report
                // viewing, post the report-switch event.
                when (status) {
                    1, 2 -> {
                        tipDialog.setData("是否取消订单？", "", "", 1, "否", "是")
                        tipDialog.show()
                    }
                    3 -> {
                        //去支付
                        startActivity<PayMethodActivity>(
                            "pay_from" to 1005,
                            "pay_price" to "${mData.order_info.pay_price}",
                            "order_id" to orderId
                        )
                    }
                    4 -> {
                        mPresenter.tipPublicTransfer(orderId)
                    }
                    7 -> {
                        myToast("此功能暂未开通")
                    }
                    else -> {
                        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REPORT_SWITCH))
                    }
                }
            }
            R.id.tv_check_right -> {
                // Only status 7 (delete) and statuses 5, 6 and 9 (contract) act here; for other
                // statuses the right button has no effect.
                when (status) {
                    7 -> {
                        tipDialog.setData("是否删除订单？", "", "", 2, "否", "是")
                        tipDialog.show()
                    }
                    5, 6, 9 -> {
                        startActivity<RemotePDFActivity>("url" to contractPath)
                    }
                }
            }
        }
    }

    override fun setExamineDisplay() {
        tv_order_type.text = "内容审查"
        tv_order_title.text = "审查详情"
        tv_report_title.text = "审查报告"
        tv_total_title.text = "总费用："
        tv_predict_title.text = "合计费用："
    }

    override fun onSuccess(data: ExamineOrderInfoModel) {
        mData = data
        // Cancelling first keeps an earlier countdown from overwriting the new button text after a
        // reload.
        countDownTimer?.cancel()
        countDownTimer = null
        val info = data.order_info
        contractPath = info.contract_path
        this.status = info.status
        when(info.status) {
            1, 2 -> {
                tv_order_status.text = "需求确认中"
                tv_order_tips.visibility = View.VISIBLE
                tv_order_tips.text = "监播顾问将在下单后2小时内与您确认需求！请注意接听来电!"
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.GONE
                tv_check_left.text = "取消订单"
            }
            3 -> {
                tv_order_status.text = "待支付"
                tv_order_tips.visibility = View.VISIBLE
                tv_order_tips.text = "请尽快支付，以免订单取消！"
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.GONE
                tv_check_left.text = "立即支付"
                // countdown_time is multiplied by 1000 and compared with System.currentTimeMillis,
                // so it is a deadline in epoch seconds. A deadline of 1000000600 against a current
                // time of 1000000000000 ms gives 600000 ms, a ten-minute countdown ticking each
                // second. A past deadline gives time <= 0, so no timer starts and the plain pay
                // label stays.
                val time = info.countdown_time*1000 - System.currentTimeMillis()
                if (time > 0) {
                    val countDownTimer = object : CountDownTimer(time, 1000) {
                        override fun onFinish() {
                            tv_order_status.text = "订单已取消"
                            tv_order_tips.visibility = View.GONE
                            tv_check_left.visibility = View.GONE
                            tv_check_right.visibility = View.GONE
                            tv_check_left.text = "重新下单"
                            tv_check_right.text = "删除订单"
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Each tick appends the formatted remaining time to the pay label.
                            tv_check_left.text = "立即支付" + TimeFormatUtil.countDownTime(millisUntilFinished)
                        }

                    }
                    // Stored in the field so a reload and onDestroy can stop it; the local val
                    // shadows that field.
                    this.countDownTimer = countDownTimer
                    countDownTimer.start()
                }
            }
            4 -> {
                tv_order_status.text = "对公转账中"
                tv_order_tips.visibility = View.VISIBLE
                // The same seconds field is shown here as the transfer deadline rather than as a
                // countdown.
                tv_order_tips.text  = "请在${TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", info.countdown_time*1000)}前完成支付，收到转账款项后将自动更改订单状态"
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.GONE
                // A tips value of 0 means no reminder has been sent yet, and only then does the
                // button stay enabled. onTipPublic sets the same disabled state locally after a
                // successful reminder.
                tv_check_left.text = if (info.tips == 0) "提醒收款" else "已提醒收款，将尽快为您处理"
                tv_check_left.isEnabled = info.tips == 0
            }
            5 -> {
                tv_order_status.text = "服务执行中"
                tv_order_tips.visibility = View.GONE
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.VISIBLE
                tv_check_left.text = "查看报告"
                tv_check_right.text = "查看合同"
            }
            6 -> {
                tv_order_status.text = "服务执行完成"
                tv_order_tips.visibility = View.GONE
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.VISIBLE
                tv_check_left.text = "查看报告"
                tv_check_right.text = "查看合同"
            }
            7 -> {
                tv_order_status.text = "订单已取消"
                tv_order_tips.visibility = View.GONE
                tv_check_right.visibility = View.VISIBLE
                tv_check_left.visibility = View.GONE
                tv_check_left.text = "重新下单"
                tv_check_right.text = "删除订单"
            }
            // Statuses 8 and 10 hide both buttons and leave tv_order_status unchanged.
            8, 10 -> {
                tv_order_tips.visibility = View.GONE
                tv_check_left.visibility = View.GONE
                tv_check_right.visibility = View.GONE
            }
            9 -> {
                tv_order_tips.visibility = View.GONE
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.VISIBLE
                tv_check_left.text = "查看报告"
                tv_check_right.text = "查看合同"
            }
        }
        // The item list section shows only when the order has at least one item.
        layout_detail.visibility = if (info.qty > 0) View.VISIBLE else View.GONE
        tv_order_num.text = "订单编号：${info.order_sn}"
        tv_order_time.text = "下单时间：${info.add_time}"
        tv_order_points.text = "审查素材：${info.qty}个"
        // A positive pay price shows 0 count-card uses, while a zero price shows qty as used; for
        // example, qty 3 gives 3 uses.
        tv_order_coupon.text = if (data.order_info.pay_price > 0) "使用次卡：0次" else  "使用次卡：${info.qty}次"
        // Styles the "N个素材" part inside the subtotal text with color #333333 and the 1.1f scale
        // argument.
        val amount = TextColorUtil.matcherSearchText(Color.parseColor("#333333"), "小计: ${info.qty}个素材", "${info.qty}个素材", 1.1f, 1)
        tv_predict_num.text = amount
        tv_predict_price.text = "¥${info.price}"
        tv_total_price.text = "¥${info.pay_price}"
        tv_remark_detail.text = "备注:${info.remark}"
        layout_wj.visibility = View.GONE
        layout_paper_price.visibility = View.GONE
        // The report section shows only when report_number is positive.
        layout_paper.visibility = if (info.report_number <= 0) View.GONE else View.VISIBLE
        cl_load1.visibility = View.GONE
        val address = data.address
        tv_company_name.text = address.company_name
        tv_link_phone.text = address.phone_mob
        // A gender of 0 is shown as female and any other value as male, followed by address2 and
        // then address.
        tv_company_desc.text = "${address.name}  ${if (address.gender == 0) "女" else "男"}  ${address.address2}${address.address}"
        orderDetailsAdapter.setData(data.detail)
        // This runs on every successful load, but orderFrom is reset after the first, so a reload
        // after login or payment does not show the creation dialog again.
        if (orderFrom == 1) {
            orderFrom = 0
            createOrderSuccess()
        }
    }

    override fun onFailed(msg: String) {
        myToast(msg)
    }

    override fun onRefreshToken() {
        // 13 is the request code that onLogin checks to retry the detail load after the token
        // refresh.
        login(13)
    }

    override fun onLogin(code: Int) {
        if (code == 13) {
            mPresenter.getExamineOrderDetail(orderId)
        }
    }

    override fun createOrderSuccess() {
        val orderCreateSuccessDialog = OrderCreateSuccessDialog(getActivity()!!)
        orderCreateSuccessDialog.setTipContent("订单提交成功!", "下单后2小时内客服会与您取得联系，请保持通讯畅通!!")
        orderCreateSuccessDialog.show()
    }

    override fun payOrderSuccess() {
        val paySuccessDialog = PaySuccessDialog(getActivity()!!)
        paySuccessDialog.setDialogText("支付成功!", "示例平台会按照您的监播要求为您服务", "知道啦")
        paySuccessDialog.show()
    }

    override fun onTipPublic(msg: String) {
        // Matches the status 4 display for a nonzero tips value without reloading, and the refresh
        // event lets other screens update.
        tv_check_left.isEnabled = false
        tv_check_left.text = "已提醒收款，将尽快为您处理"
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
    }

    override fun onCancelOrder(msg: String) {
        myToast(msg)
        // Setting status to 7 locally makes the right button act as delete without a reload.
        status = 7
        tv_order_status.text = "订单已取消"
        tv_order_tips.visibility = View.GONE
        tv_check_left.visibility = View.GONE
        tv_check_right.visibility = View.VISIBLE
        tv_check_left.text = "重新下单"
        tv_check_right.text = "删除订单"
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
    }

    override fun onDeleteOrder(msg: String) {
        tv_order_tips.visibility = View.GONE
        tv_check_left.visibility = View.GONE
        tv_check_right.visibility = View.GONE
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
        // Closes the hosting activity, since the deleted order has nothing left to show.
        activity?.finish()
    }

    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        // 1005 is the pay_from code sent to PayMethodActivity by the status 3 button.
        if (event.status == 1005) {
            mPresenter.getExamineOrderDetail(orderId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onTick and onFinish no longer update the views of a destroyed
        // fragment.
        countDownTimer?.cancel()
    }

}

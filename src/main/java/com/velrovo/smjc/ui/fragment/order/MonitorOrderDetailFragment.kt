/*
 * Shows the detail of one monitoring order and drives its status-dependent actions. onAttach reads
 * the order id and an origin flag from the fragment arguments, and initData asks the presenter for
 * the detail. onSuccess fills every view from the returned model and stores the status, contract
 * path and model that later clicks rely on. The two action buttons read the stored status to
 * choose between cancel, pay, transfer reminder, report, contract and delete, and cancel and
 * delete are first confirmed through a tips dialog that routes back to onDialogClick. Presenter
 * callbacks update the buttons in place and post refresh events on the EventBus, while a pay event
 * or a re-login triggers a fresh detail request.
 */
package com.velrovo.smjc.ui.fragment.order

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorOrderDetailAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.MonitorOrderInfoModel
import com.velrovo.smjc.presenter.order.MonitorOrderDetailPresenter
import com.velrovo.smjc.ui.activity.RemotePDFActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.order.MonitorCreateOrderActivity.MonitorCreateOrder
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.order.MonitorOrderDetailView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.OrderCreateSuccessDialog
import com.velrovo.smjc.widget.dialog.PayAccountDialog
import com.velrovo.smjc.widget.dialog.PaySuccessDialog

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

class MonitorOrderDetailFragment : BaseFragment<MonitorOrderDetailView, MonitorOrderDetailPresenter>(), MonitorOrderDetailView, OnDialogClickListener<String> {
    private var orderId = 0
    /**
     * A value of 1 makes the first successful load show the order-created dialog; onSuccess clears
     * it to 0 right after.
     */
    private var orderFrom = 0
    var all = 0
    /**
     * Set from each loaded order and opened in RemotePDFActivity when the right button is pressed
     * in status 5, 6 or 9.
     */
    private var contractPath = ""
    /**
     * Last known order status, set by onSuccess and by onCancelOrder (to 7), and read by onClick
     * to pick each button's action; it stays 0 until the first load.
     */
    private var status = 0
    /**
     * Shared by the cancel and delete prompts, which pass 1 and 2 as the position to setData;
     * lazy, so the context is only needed on first use.
     */
    private val tipDialog: CommonTipsDialog<String> by lazy { CommonTipsDialog<String>(myContext!!, this) }
    private val detailAdapter: MonitorOrderDetailAdapter by lazy { MonitorOrderDetailAdapter(requireContext()) }
    /**
     * Only read in the status-3 pay branch, and status can only become 3 after onSuccess has set
     * this.
     */
    lateinit var mData: MonitorOrderInfoModel

    /**
     * Shown by the account link, which is visible only for status 4; each status-4 load sets the
     * price on it.
     */
    private val payAccountDialog: PayAccountDialog by lazy { PayAccountDialog(myContext!!) }

    /**
     * Positions 1 and 2 match the codes given to tipDialog.setData for the cancel and delete
     * prompts; only the "confirm" type sends a request, and any other type or position does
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

    override fun createPresenter() = MonitorOrderDetailPresenter()

    override fun getLayoutId() = R.layout.fragment_monitor_order_detail

    /**
     * Holds only the status-3 payment countdown; it is cancelled before each reload so a second
     * load cannot leave two timers ticking, and again in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both arguments must hold Int values, because a missing value makes the non-null cast
        // throw.
        orderId = arguments?.get("order_id") as Int
        orderFrom = arguments?.get("order_from") as Int
    }

    /**
     * Links the two clickable parts of the check tip to web pages and attaches the detail adapter;
     * the adapter only receives rows later, in onSuccess.
     */
    override fun init() {
        TextColorUtil.matcherMonitorOrderDetail(requireView().findViewById(R.id.tv_check_tip), {
            startActivity<WebViewActivity>("url" to "https://api.company.example/h5/110.html")
        }, {
            startActivity<WebViewActivity>("url" to "https://api.company.example/h5/111.html")
        })
        requireView().findViewById<RecyclerView>(R.id.rlv_order).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rlv_order).adapter = detailAdapter
    }

    override fun initData() {
        // Opens the needs section before the first request; onSuccess may still hide the whole
        // section when om_type is 0.
        setMonitorNeedsShow(true)
        mPresenter.getMonitorOrderDetail(orderId)
    }

    @OnClick(R.id.layout_needs, R.id.tv_check_left, R.id.tv_check_right, R.id.tv_account)
    fun onClick(view: View) {
        when (view.id) {
            // Reads the current visibility to toggle it, so the content layout itself holds the
            // expanded state.
            R.id.layout_needs -> setMonitorNeedsShow(requireView().findViewById<LinearLayout>(R.id.layout_needs_content).visibility != View.VISIBLE)
            // The action of both buttons depends on the current order status
            R.id.tv_check_left -> when (status) {
                // Statuses 1 and 2 ask for confirmation first; the cancel request is sent from
                // onDialogClick with position 1.
                1, 2 -> {
                    tipDialog.setData("是否取消订单？", "", "", 1, "否", "是")
                    tipDialog.show()
                }
                3 -> {
                    // The pay price comes from mData, so it reflects the last load rather than any
                    // later change.
                    startActivity<PayMethodActivity>("pay_from" to 1002, "pay_price" to mData.order_info.pay_price, "order_id" to orderId)
                }
                4 -> {
                    // Sends a transfer reminder; on success onTipPublic disables this button so
                    // the reminder cannot be sent twice.
                    mPresenter.tipPublicTransfer(orderId)
                }
                7 -> {
                    myToast("此功能暂未开通")
                }
                else -> {
                    // Any other status, including 0 before the first load and 5, 6 and 9 where the
                    // button reads as a report link, posts a switch event instead of acting
                    // locally.
                    EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REPORT_SWITCH))
                }
            }
            // Only status 7 (delete) and statuses 5, 6 and 9 (contract) act; for any other status
            // the click does nothing.
            R.id.tv_check_right -> when (status) {
                7 -> {
                    tipDialog.setData("是否删除订单？", "", "", 2, "否", "是")
                    tipDialog.show()
                }
                5, 6, 9 -> {
                    startActivity<RemotePDFActivity>("url" to contractPath)
                }
            }
            R.id.tv_account -> payAccountDialog.show()
        }
    }


    /**
     * Rebuilds the whole screen from one response. It hides the loading layer, resets the timer
     * and the account link, sets the labels and buttons for the status, then fills the fixed
     * fields, the report rows and the adapter rows. Because each call starts from these resets, a
     * reload after payment or re-login replaces the previous state.
     */
    override fun onSuccess(data: MonitorOrderInfoModel) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_load3).visibility = View.GONE
        mData = data
        countDownTimer?.cancel()
        // Hidden here and shown again only in the status-4 branch, so the link never lingers after
        // the status changes.
        requireView().findViewById<TextView>(R.id.tv_account).visibility = View.GONE
        // With page "fragment" the subtotal is computed from the response; otherwise it is taken
        // from MonitorCreateOrder's stored values further down.
        if (arguments?.getString("page", "") == "fragment") {
            // Sum the screen count and the price over all detail items
            var total = BigDecimal(0.0)
            var all = 0
            // Each item counts qty times its group's number. For example, a group with number 2
            // holding items of qty 3 and 1 adds 8 screens, and its item prices are doubled in the
            // same way.
            for (i in 0 until data.detail.size) {
                for (k in 0 until data.detail[i].list.size) {
                    all += data.detail[i].list[k].qty * data.detail[i].number
                    total = BigDecimal(data.detail[i].list[k].total_price).multiply(BigDecimal(data.detail[i].number)).add(total)
                }
            }
            requireView().findViewById<TextView>(R.id.tv_order_points_1).text = "小计: ${data.order_info.qty}点位 共${all}个画面"
            requireView().findViewById<TextView>(R.id.tv_order_price).text = "¥$total"
        }
        val model = data.order_info
        contractPath = model.contract_path
        status = model.status
        // Each branch sets the status label, the tip and the visibility and text of both buttons;
        // the stored status then decides what onClick does with those buttons.
        when (model.status) {
            1, 2 -> {
                requireView().findViewById<TextView>(R.id.tv_order_status).text = "需求确认中"
                requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_order_tips).text = "监播顾问将在下单后2小时内与您确认需求！请注意接听来电!"
                requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tv_check_left).text = "取消订单"
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_order_status).text = "待支付"
                requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_order_tips).text = "请尽快支付，以免订单取消！"
                requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tv_check_left).text = "立即支付"
                // countdown_time is multiplied by 1000 and compared with the current millis, so it
                // is read as epoch seconds. For example, a deadline 90 seconds ahead gives a 90000
                // ms timer that ticks once a second, while a deadline already past starts no timer
                // and leaves the plain pay text.
                val timer = model.countdown_time * 1000 - System.currentTimeMillis()
                if (timer > 0) {
                    countDownTimer = object : CountDownTimer(timer, 1000) {
                        // When the deadline passes, only the view switches to the cancelled look;
                        // status stays 3 until the next load.
                        override fun onFinish() {
                            requireView().findViewById<TextView>(R.id.tv_order_status).text = "订单已取消"
                            requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE

                            requireView().findViewById<TextView>(R.id.tv_check_left).text = "重新下单"
                            requireView().findViewById<TextView>(R.id.tv_check_right).text = "删除订单"

                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Appends the remaining time, formatted by TimeFormatUtil, to the pay
                            // text on every tick.
                            requireView().findViewById<TextView>(R.id.tv_check_left).text = "立即支付" + TimeFormatUtil.countDownTime(millisUntilFinished)
                        }
                    }
                    countDownTimer?.start()
                }
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.tv_order_status).text = "对公转账中"
                requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                // The same countdown_time, converted to millis, is shown here as the transfer
                // deadline.
                requireView().findViewById<TextView>(R.id.tv_order_tips).text = "请在" + TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", model.countdown_time * 1000) + "前完成支付，收到转账款项后将自动更改订单状态"
                requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_check_left).text =
                        if (model.tips == 0) {
                            "提醒收款"
                        } else {
                            "已提醒收款，将尽快为您处理"
                        }
                // A non-zero tips value means a reminder was already sent, so the button shows the
                // sent text and is disabled.
                requireView().findViewById<TextView>(R.id.tv_check_left).isEnabled = model.tips == 0

                requireView().findViewById<TextView>(R.id.tv_account).visibility = View.VISIBLE
                // Keeps the account dialog's amount in step with this order's pay price.
                payAccountDialog.setPriceText(model.pay_price)
            }
            5 -> {
                requireView().findViewById<TextView>(R.id.tv_order_status).text = "服务执行中"
                requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_left).text = "查看报告"
                requireView().findViewById<TextView>(R.id.tv_check_right).text = "查看合同"

                requireView().findViewById<TextView>(R.id.tv_2).text = "合计费用"
            }
            6 -> {
                requireView().findViewById<TextView>(R.id.tv_order_status).text = "服务执行完成"
                requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_left).text = "查看报告"
                requireView().findViewById<TextView>(R.id.tv_check_right).text = "查看合同"

                requireView().findViewById<TextView>(R.id.tv_2).text = "合计费用"
            }
            7 -> {
                requireView().findViewById<TextView>(R.id.tv_order_status).text = "订单已取消"
                requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_left).text = "重新下单"
                requireView().findViewById<TextView>(R.id.tv_check_right).text = "删除订单"
            }
            // Statuses 8 and 10 hide both buttons and the tip but leave the status label
            // unchanged.
            10, 8 -> {
                requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE
            }
            // Status 9 shows the report and contract buttons like 5 and 6 but leaves the status
            // label unchanged.
            9 -> {
                requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_check_left).text = "查看报告"
                requireView().findViewById<TextView>(R.id.tv_check_right).text = "查看合同"

            }
        }
        // An om_type of 0 hides the needs section entirely, and a qty of 0 or less hides the
        // detail list.
        requireView().findViewById<LinearLayout>(R.id.layout_needs).visibility = if (model.om_type == 0) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layout_detail).visibility = if (model.qty > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_order_num).text = "订单编号：" + model.order_sn
        requireView().findViewById<TextView>(R.id.tv_order_time).text = "下单时间：" + model.add_time
        requireView().findViewById<TextView>(R.id.tv_order_points).text = "监测点位：" + model.qty
        // Outside the "fragment" page the subtotal shows values held in MonitorCreateOrder rather
        // than values from this response.
        if (arguments?.getString("page", "") != "fragment") {
            requireView().findViewById<TextView>(R.id.tv_order_points_1).text = "小计: ${model.qty}点位 共${MonitorCreateOrder.all}个画面"
            requireView().findViewById<TextView>(R.id.tv_order_price).text = "¥${MonitorCreateOrder.total_price}"
        }
        requireView().findViewById<TextView>(R.id.tv_total_price).text = "¥" + model.pay_price
        requireView().findViewById<TextView>(R.id.tv_remark_detail).text = "备注:" + model.remark
        // The report type shown follows MonitorCreateOrder.monitoringReport, not the loaded order:
        // 0 shows the electronic row, and any other value shows the paper row with its per-screen
        // price.
        if (MonitorCreateOrder.monitoringReport == 0) {
            requireView().findViewById<RelativeLayout>(R.id.electronicReport).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.paperReport).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.electronicReport).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.paperReport).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.monitorCreateNum).text = "500/份+5元*${MonitorCreateOrder.all}张"
        }
        requireView().findViewById<TextView>(R.id.tv_paper_num).text = "" + model.report_number + "份"

        // The paper fee is report_number times (5 per screen plus 500). For example, 2 copies with
        // all at 10 gives 2 * (50 + 500) = 1100; the screen count again comes from
        // MonitorCreateOrder.all.
        requireView().findViewById<TextView>(R.id.tv_paper_price).text = "¥" + model.report_number * (MonitorCreateOrder.all * 5 + 500)
        // The fee row appears only when at least one paper copy was ordered.
        requireView().findViewById<RelativeLayout>(R.id.layout_paper_price).visibility = if (model.report_number > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_monitor_content).text = model.content
        requireView().findViewById<TextView>(R.id.tv_monitor_address).text = model.address
        requireView().findViewById<TextView>(R.id.tv_monitor_time).text = model.monitor_time
        requireView().findViewById<TextView>(R.id.tv_monitor_remark).text = model.demand
        val address = data.address
        requireView().findViewById<TextView>(R.id.tv_company_name).text = address.company_name
        requireView().findViewById<TextView>(R.id.tv_link_phone).text = address.phone_mob
        // A gender of 0 shows 女 and any other value shows 男; the two address parts are joined with
        // no separator.
        requireView().findViewById<TextView>(R.id.tv_company_desc).text = "${address.name}  ${if (address.gender == 0) "女" else "男"}  ${address.address2}${address.address}"
        detailAdapter.setData(data.detail)
        // orderFrom is reset after the first load, so the success dialog does not reappear on a
        // reload after a token refresh or a payment event.
        if (orderFrom == 1) {
            orderFrom = 0
            createOrderSuccess()
        }
    }

    /**
     * Only shows the message; the screen keeps whatever the last successful load set.
     */
    override fun onFailed(msg: String) {
        myToast(msg)
    }

    /**
     * The token expired, so log in again with request code 13, which onLogin matches to repeat the
     * detail request.
     */
    override fun onRefreshToken() {
        login(13)
    }

    override fun onLogin(code: Int) {
        // Any other login code is ignored here.
        if (code == 13) {
            mPresenter.getMonitorOrderDetail(orderId)
        }
    }

    /**
     * Toggles the content and swaps the arrow at the end of the label, up when open and down when
     * closed.
     */
    override fun setMonitorNeedsShow(isShow: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.layout_needs_content).visibility = if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_needs).setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                requireContext().resources.getDrawable(if (isShow) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null),
                null
        )
    }

    /**
     * Builds a new dialog on each call; in this class it is called from onSuccess only when
     * orderFrom was 1.
     */
    override fun createOrderSuccess() {
        val orderCreateSuccessDialog = OrderCreateSuccessDialog(requireActivity())
        orderCreateSuccessDialog.setTipContent("订单提交成功!", "下单后2小时内客服会与您取得联系，请保持通讯畅通!!")
        orderCreateSuccessDialog.show()
    }

    /**
     * Creates and shows a fresh success dialog each time it is called.
     */
    override fun payOrderSuccess() {
        val paySuccessDialog = PaySuccessDialog(requireActivity())
        paySuccessDialog.setDialogText("支付成功!", "十目会按照您的监播要求为您服务", "知道啦")
        paySuccessDialog.show()
    }

    /**
     * Updates the button in place instead of reloading, then posts an order-refresh event on the
     * EventBus.
     */
    override fun onTipPublic(msg: String) {
        requireView().findViewById<TextView>(R.id.tv_check_left).isEnabled = false
        requireView().findViewById<TextView>(R.id.tv_check_left).text = "已提醒收款，将尽快为您处理"
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
    }

    /**
     * Sets status to 7 so later clicks take the cancelled branches, where the right button
     * deletes. It repeats onSuccess's status-7 layout without a reload.
     */
    override fun onCancelOrder(msg: String) {
        myToast(msg)
        status = 7
        requireView().findViewById<TextView>(R.id.tv_order_status).text = "订单已取消"
        requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_check_left).text = "重新下单"
        requireView().findViewById<TextView>(R.id.tv_check_right).text = "删除订单"
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
    }

    /**
     * Hides the actions, posts a refresh event, then finishes the host activity, which also ends
     * this fragment.
     */
    override fun onDeleteOrder(msg: String) {
        requireView().findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running payment countdown along with the fragment.
        countDownTimer?.cancel()
    }

    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        // Only status 1001 reloads the detail, which rebuilds the screen through onSuccess; other
        // statuses are ignored.
        when (event.status) {
            1001 -> {
                mPresenter.getMonitorOrderDetail(orderId)
            }
        }
    }
}

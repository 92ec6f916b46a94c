/*
 * Shows one expansion order's detail and drives the actions its status allows. After attach,
 * initData asks the presenter for the detail, and onSuccess renders the status label, buttons,
 * countdown, prices, contact block and item list, while also storing status, contractPath and
 * mData for the click handlers. onClick picks the action from the stored status: a confirm dialog,
 * the payment screen, a transfer reminder or a report-switch event. Presenter callbacks
 * (onTipPublic, onCancelOrder, onDeleteOrder) update the buttons in place and post an
 * order-refresh event, and a matching PayEvent reloads the whole detail.
 */
package com.velrovo.smjc.ui.fragment.order

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.blankj.utilcode.util.LogUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.ExpansionOrderInfoModel
import com.velrovo.smjc.model.response.ExpansionOrderItem
import com.velrovo.smjc.presenter.expansion.ExpansionOrderDetailPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.expansion.ExpansionOrderDetailView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.PayAccountDialog
import com.velrovo.smjc.widget.dialog.PaySuccessDialog
import kotlinx.android.synthetic.main.fragment_expansion_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

@Suppress("DEPRECATION", "UnusedMainParameter")
class ExpansionOrderDetailFragment : BaseFragment<ExpansionOrderDetailView, ExpansionOrderDetailPresenter>(),
    ExpansionOrderDetailView,
    OnDialogClickListener<Any> {

    override fun createPresenter() = ExpansionOrderDetailPresenter()

    /**
     * Read from the fragment arguments in onAttach and sent with every presenter call and to the
     * payment screen.
     */
    private var orderId: Int = 0
    private var orderFrom: Int = 0
    private var payFrom: Int = 0
    /**
     * At most one timer is live; onSuccess cancels the previous one before deciding whether to
     * start a new one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Built on first use, so myContext must be non-null at the first click that shows it.
     */
    private val tipDialog: CommonTipsDialog<Any> by lazy {
        CommonTipsDialog<Any>(myContext!!, this)
    }
    /**
     * Copy of order.status from the last render, changed locally only by onCancelOrder; onClick
     * routes both buttons by it, and before the first load it is 0, which falls to onClick's else
     * branch.
     */
    private var status: Int = 0
    private var contractPath = ""
    private val payAccountDialog: PayAccountDialog by lazy {
        PayAccountDialog(myContext!!)
    }

    /**
     * Each row shows the item's title, its label and its price prefixed with ¥.
     */
    private val orderDetailAdapter by lazy {
        object : BaseAdapter<ExpansionOrderItem>() {
            override fun onBindItemHolder(holder: BaseViewHolder, item: ExpansionOrderItem, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.label
                holder.itemView.findViewById<TextView>(R.id.tv_price).text = "¥${item.price}"
            }

            override fun getLayoutId(): Int = R.layout.layout_order_expansion_list_item
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The "order_id" and "order_from" arguments must be present and hold Int values, because
        // the cast and !! are applied without any fallback.
        orderId = arguments?.let { it["order_id"] as Int }!!
        orderFrom = arguments?.let { it["order_from"] as Int }!!
    }

    override fun initData() {
        mPresenter.getExpansionOrderDetail(orderId)
    }

    override fun init() {
        setExpansionDisplay()

        TextColorUtil.matcherExpansionOrderDetail(
            tv_check_tip, {
                startActivity<WebViewActivity>("url" to "https://api.company.example/h5/116.html")
            }, {
                startActivity<WebViewActivity>("url" to "https://api.company.example/h5/121.html")
            }
        )

        rlv_order.layoutManager = LinearLayoutManager(context)
        // Adds vertical spacing between rows: 12dp converted to pixels for the current display.
        rlv_order.addItemDecoration(SpaceItemDecoration(0, DensityUtil.dp2px(requireActivity(), 12f)))
        rlv_order.adapter = orderDetailAdapter
    }

    override fun setExpansionDisplay() {
        tv_order_type.text = "扩容服务"
        tv_order_title.text = "扩容详情"
        tv_total_title.text = "总费用"
    }

    override fun onSuccess(data: ExpansionOrderInfoModel) {
        mData = data

        cl_load.visibility = View.GONE

        val order = data.order_info
        contractPath = order.contract_path
        status = order.status
        // Status 4 disables the left button and shows the account link, so both are reset here
        // first; otherwise a reload into another status would keep them.
        tv_check_left.isEnabled = true
        tv_account.visibility = View.GONE
        // Reloads, such as the one after a PayEvent, come back through here, so the old timer must
        // stop before a new one can write to the same button.
        countDownTimer?.cancel()
        countDownTimer = null
        when (order.status) {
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
                // countdown_time is in seconds, so it is scaled to milliseconds before subtracting
                // now; if that instant is 600000 ms away, the timer runs for ten minutes, and a
                // deadline already past starts no timer and leaves the plain label.
                val countDown = order.countdown_time * 1000 - System.currentTimeMillis()
                if (countDown > 0) {
                    countDownTimer = object : CountDownTimer(countDown, 1000) {
                        override fun onFinish() {
                            tv_order_status.text = "订单已取消"
                            tv_order_tips.visibility = View.GONE
                            tv_check_left.visibility = View.GONE
                            tv_check_right.visibility = View.GONE
                            tv_check_left.text = "重新下单"
                            tv_check_right.text = "删除订单"
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Each one-second tick rewrites the pay button with the remaining time
                            // appended.
                            tv_check_left.text = "立即支付" + TimeFormatUtil.countDownTime(millisUntilFinished)
                        }
                    }.apply { start() }
                }
            }
            4 -> {
                tv_order_status.text = "对公转账中"
                tv_order_tips.visibility = View.VISIBLE
                tv_order_tips.text =
                    "请在" + TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", order.countdown_time * 1000) + "前完成支付，收到转账款项后将自动更改订单状态"
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.GONE
                // order.tips of 0 means the reminder has not been sent, so the button is live; any
                // other value shows the already-reminded text and disables it.
                tv_check_left.text = if (order.tips == 0) "提醒收款" else "已提醒收款，将尽快为您处理"
                tv_check_left.isEnabled = order.tips == 0
                // The dialog gets the amount now, but it is only opened later by a tap on
                // tv_account.
                payAccountDialog.setPriceText(order.pay_price)
                tv_account.visibility = View.VISIBLE
            }

            5 -> {
                tv_order_status.text = "服务执行中"
                tv_order_tips.visibility = View.GONE
                tv_check_left.visibility = View.VISIBLE
                tv_check_left.text = "查看报告"
                tv_check_right.visibility = View.GONE
                tv_check_right.text = "查看合同"
            }

            6 -> {
                tv_order_status.text = "服务执行完成"
                tv_order_tips.visibility = View.GONE
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.GONE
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
            8, 10 -> {
                tv_order_tips.visibility = View.GONE
                tv_check_left.visibility = View.GONE
                tv_check_right.visibility = View.GONE
            }
            9 -> {
                tv_order_tips.visibility = View.GONE
                tv_check_left.visibility = View.VISIBLE
                tv_check_left.text = "查看报告"
                tv_check_right.visibility = View.GONE
                tv_check_right.text = "查看合同"
            }
        }

        // The detail block is hidden when the order has no quantity.
        layout_detail.visibility = if (order.qty > 0) View.VISIBLE else View.GONE

        tv_order_num.text = "订单编号：${order.order_sn}"
        tv_order_time.text = "下单时间：${order.add_time}"

        tv_order_points.text = "签章份数：${order.qty}份/${order.memory}G"

        // The "${qty}份扩容" part of the subtotal is styled in #333333 and sized 1.1 times larger.
        val predictNum = TextColorUtil.matcherSearchText(
            Color.parseColor("#333333"),
            "小计: ${order.qty}份扩容", "${order.qty}份扩容", 1.1f, 1
        )
        tv_predict_num.text = predictNum

        tv_predict_price.text = "¥${order.price}"
        tv_total_price.text = "¥${order.pay_price}"

        tv_remark_detail.text = "备注:${order.remark}"

        val address = data.address
        tv_company_name.text = address.company_name
        tv_link_phone.text = address.phone_mob
        // gender 0 renders as 女 and any other value as 男, followed by the two address parts joined
        // without a separator.
        tv_company_desc.text = "${address.name}  ${if (address.gender == 0) "女" else "男"}  ${address.address2}${address.address}"

        orderDetailAdapter.setData(data.detail)
    }

    override fun onFailed(msg: String) {
        myToast(msg)
        LogUtils.e(">>> $msg")
    }

    /**
     * The presenter calls this once the transfer reminder succeeds; the button is updated in place
     * rather than by reloading the whole detail.
     */
    override fun onTipPublic(msg: String) {
        tv_check_left.isEnabled = false
        tv_check_left.text = "已提醒收款，将尽快为您处理"

        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
    }

    override fun onCancelOrder(msg: String) {
        myToast(msg)
        // Setting status to 7 sends later taps on the right button to the delete prompt and shows
        // the toast for taps on the left button, matching the buttons shown below.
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

        // After a delete there is nothing left to show, so the host activity is closed once the
        // refresh event is posted.
        activity?.finish()
    }

    override fun onRefreshToken() {
    }

    override fun getLayoutId() = R.layout.fragment_expansion_order_detail

    override fun onDialogClick(type: String, data: Any?, position: Int) {
        // position is 1 for the cancel prompt and 2 for the delete prompt, the same values onClick
        // passes as the fourth setData argument; only a "confirm" reply reaches the presenter.
        when (position) {
            1 -> if (type == "confirm") mPresenter.cancelOrder(orderId)
            2 -> if (type == "confirm") mPresenter.deleteOrder(orderId)
        }
    }

    /**
     * Assigned in onSuccess; the pay branch of onClick reads it only when status is 3, a value set
     * only after onSuccess ran.
     */
    lateinit var mData: ExpansionOrderInfoModel

    @OnClick(
        R.id.tv_check_left,
        R.id.tv_check_right,
        R.id.tv_account
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_account -> payAccountDialog.show()
            R.id.tv_check_right -> {
                // The right button opens the delete prompt only when the order is cancelled; in
                // every other status the tap does nothing.
                if (status == 7) {
                    tipDialog.setData("是否删除订单？", "", "", 2, "否", "是")
                    tipDialog.show()
                }
            }
            R.id.tv_check_left -> {
                when (status) {
                    1, 2 -> {
                        tipDialog.setData("是否取消订单？", "", "", 1, "否", "是")
                        tipDialog.show()
                    }

                    // 1007 is passed as pay_from, and onPayMessageEvent checks for that same
                    // value.
                    3 -> startActivity<PayMethodActivity>("pay_from" to 1007, "pay_price" to mData.order_info.pay_price, "order_id" to orderId)

                    4 -> mPresenter.tipPublicTransfer(orderId)

                    7 -> myToast("此功能暂未开通")

                    else -> EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REPORT_SWITCH))
                }
            }
        }
    }

    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        // Only PayEvents carrying 1007 trigger a reload, which runs onSuccess again so the status,
        // buttons and timer are rebuilt from the server.
        if (event.status == 1007) {
            mPresenter.getExpansionOrderDetail(orderId) // 刷新数据
        }
    }

    override fun payOrderSuccess() {
        PaySuccessDialog(requireActivity()).apply {
            setDialogText("支付成功!", "十目会按照您的监播要求为您服务", "知道啦")
        }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer ticks into this fragment's views after it is
        // destroyed.
        countDownTimer?.cancel()
    }
}

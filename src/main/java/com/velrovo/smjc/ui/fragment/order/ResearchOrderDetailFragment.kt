/*
 * Shows one research-consulting order: initData asks ResearchOrderDetailPresenter for it, and
 * onSuccess fills the status text, the two action buttons, the detail list and the contact block.
 * The numeric status from the latest load decides what the action buttons show and what onClick
 * does with them, so status, mData and contractPath are all reset together in onSuccess. Cancel
 * and delete go through one shared confirmation dialog whose answer comes back in onDialogClick.
 * Presenter callbacks then change the view in place and post an order-refresh event, while token
 * refresh and payment events trigger a full reload.
 */
package com.velrovo.smjc.ui.fragment.order

import android.content.Context
import android.graphics.Color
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
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.ResearchOrderDetail
import com.velrovo.smjc.model.response.ResearchOrderInfoModel
import com.velrovo.smjc.presenter.order.ResearchOrderDetailPresenter
import com.velrovo.smjc.ui.activity.RemotePDFActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.order.ResearchOrderDetailView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.OrderCreateSuccessDialog
import com.velrovo.smjc.widget.dialog.PayAccountDialog
import com.velrovo.smjc.widget.dialog.PaySuccessDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

class ResearchOrderDetailFragment : BaseFragment<ResearchOrderDetailView, ResearchOrderDetailPresenter>(), ResearchOrderDetailView, OnDialogClickListener<String> {
    /**
     * Assigned only in onSuccess and read only by the status-3 pay click; status becomes 3 only
     * inside onSuccess after this is set, so that click finds it initialised.
     */
    lateinit var mData: ResearchOrderInfoModel
    /**
     * Read from fragment arguments in onAttach and sent to every presenter call for this screen.
     */
    private var orderId: Int = 0
    /**
     * A value of 1 makes the first successful load show the creation dialog, after which it is
     * cleared to 0.
     */
    private var orderFrom: Int = 0
    /**
     * Mirrors order_info.status from the last load; onCancelOrder also sets it to 7 so later
     * clicks follow the cancelled branch without a reload.
     */
    private var status: Int = 0
    /**
     * Opened by the right button for statuses 5, 6 and 9; stays empty until the first load.
     */
    private var contractPath = ""
    /**
     * Non-null only after a status-3 load with time left; onSuccess and onDestroy cancel it so an
     * old timer stops writing into the view.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The cases 1 and 2 match the numbers passed to tipDialog.setData for the cancel and delete
     * prompts in onClick, and only a "confirm" answer reaches the presenter.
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

    /**
     * Supplies the layout that every findViewById below relies on.
     */
    override fun getLayoutId(): Int = R.layout.fragment_research_order_detail

    /**
     * Built on first use and then reused for both prompts; myContext must be non-null by the first
     * click.
     */
    private val tipDialog by lazy {
        CommonTipsDialog<String>(myContext!!, this)
    }

    /**
     * Called by the base class to build the presenter that every mPresenter call here uses.
     */
    override fun createPresenter(): ResearchOrderDetailPresenter {
        return ResearchOrderDetailPresenter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both arguments must be present as Int; a missing key gives null, and the cast to
        // non-null Int then throws.
        orderId = arguments?.get("order_id") as Int
        orderFrom = arguments?.get("order_from") as Int
    }

    /**
     * Runs before any load result arrives, so orderDetailsAdapter is ready before onSuccess calls
     * setData on it.
     */
    override fun init() {
        val tvTip = view!!.findViewById<TextView>(R.id.tv_check_tip)
        // The two lambdas each open a WebViewActivity page; which span triggers which is decided
        // inside TextColorUtil.
        TextColorUtil.matcherResearchOrderDetail(tvTip, {
            startActivity<WebViewActivity>("url" to "https://api.example/h5/108.html")
        }, {
            startActivity<WebViewActivity>("url" to "https://api.example/h5/109.html")
        })
        view!!.findViewById<RecyclerView>(R.id.rlv_order).apply {
            layoutManager = LinearLayoutManager(activity)
            // Adds a divider drawn in #f2f2f2 between rows of the detail list.
            addItemDecoration(RecycleViewDevider(this@ResearchOrderDetailFragment.requireActivity(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f2f2f2")))

        }
        // Each ResearchOrderDetail row puts its title and label into two text views of the shared
        // dimension item layout.
        orderDetailsAdapter = object : BaseAdapter<ResearchOrderDetail>() {
            override fun onBindItemHolder(holder: BaseViewHolder, item: ResearchOrderDetail, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_dimension_name).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tv_dimension_num).text = item.label
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_market_order_dimension_item
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rlv_order).adapter = orderDetailsAdapter
    }

    /**
     * Must be set up in init before onSuccess runs, or setData fails on an uninitialised lateinit.
     */
    private lateinit var orderDetailsAdapter: BaseAdapter<ResearchOrderDetail>
    override fun initData() {
        // Opens the needs section and sets the fixed labels before the first request goes out.
        setMonitorNeedsShow(true)
        mPresenter.getResearchOrderDetail(orderId)
    }

    /**
     * The same view ids mean different actions per status, so the branches below must stay in step
     * with the button texts set in onSuccess.
     */
    @OnClick(R.id.tv_check_tip, R.id.tv_check_left, R.id.tv_check_right, R.id.tv_account)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_check_tip -> {
                // Toggles the needs section from its current visibility, so the view state is the
                // only record of open or closed.
                setMonitorNeedsShow(!(this.view!!.findViewById<LinearLayout>(R.id.layout_needs_content).visibility == View.VISIBLE))
            }
            R.id.tv_check_left -> {
                // Statuses 1 and 2 ask for cancel confirmation, 3 opens payment with mData's
                // price, 4 sends a transfer reminder and 7 shows a toast.
                when (status) {
                    1, 2 -> {
                        tipDialog.setData("是否取消订单？", "", "", 1, "否", "是")
                        tipDialog.show()
                    }
                    3 -> {
                        startActivity<PayMethodActivity>("order_id" to orderId, "pay_price" to mData.order_info.pay_price)
                    }
                    4 -> {
                        mPresenter.tipPublicTransfer(orderId)
                    }
                    7 -> {
                        myToast("此功能暂未开通")
                    }
                    else -> {
                        // Reached for every status without a branch above; since 8 and 10 hide
                        // this button, in practice that means 5, 6 and 9.
                        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REPORT_SWITCH))
                    }
                }
            }
            R.id.tv_check_right -> {
                // Only status 7 (delete prompt) and 5, 6, 9 (contract PDF) act; a click in any
                // other status does nothing.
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
            R.id.tv_account -> {
                // Its price was set by the status-4 branch of onSuccess, the only branch that
                // makes tv_account visible.
                payAccountDialog.show()
            }
        }
    }

    /**
     * Resets the timer, the account link and cl_load4 first, so a reload that changes status
     * leaves nothing from the previous status on screen.
     */
    override fun onSuccess(data: ResearchOrderInfoModel) {
        mData = data
        countDownTimer?.cancel()
        view!!.findViewById<TextView>(R.id.tv_account).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.cl_load4).visibility = View.GONE
        val mInfo = data.order_info
        contractPath = mInfo.contract_path
        status = mInfo.status
        when (status) {
            1, 2 -> {//需求确认中
                view!!.findViewById<TextView>(R.id.tv_order_status).text = "需求确认中"
                view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_order_tips).text = "监播顾问将在下单后2小时内与您确认需求！请注意接听来电!"
                view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_check_left).text = "取消订单"
            }
            3 -> {//待支付
                view!!.findViewById<TextView>(R.id.tv_order_status).text = "待支付"
                view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_order_tips).text = "请尽快支付，以免订单取消！"
                view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_check_left).text = "立即支付"
                // countdown_time is treated as epoch seconds; e.g. 1700000600 s gives
                // 1700000600000 ms, and with the clock at 1700000000000 ms that leaves 600000 ms,
                // a ten-minute timer ticking each second.
                val time = mInfo.countdown_time * 1000 - System.currentTimeMillis()
                if (time > 0) {
                    // With no time left no timer starts, and the pay button keeps its plain label.
                    countDownTimer = object : CountDownTimer(time, 1000) {
                        override fun onFinish() {
                            // Only the view changes here; status stays 3, so the pay branch of
                            // onClick still applies afterwards.
                            view!!.findViewById<TextView>(R.id.tv_order_status).text = "订单已取消"
                            view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                            view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
                            view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE
                            view!!.findViewById<TextView>(R.id.tv_check_left).text = "重新下单"
                            view!!.findViewById<TextView>(R.id.tv_check_right).text = "删除订单"
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Appends the remaining time, formatted by
                            // TimeFormatUtil.countDownTime, to the pay label on every tick.
                            view!!.findViewById<TextView>(R.id.tv_check_left).text = "立即支付${TimeFormatUtil.countDownTime(millisUntilFinished)}"
                        }
                    }.start()
                }
            }
            4 -> {//对公转账中
                view!!.findViewById<TextView>(R.id.tv_order_status).text = "对公转账中"
                view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                // The same countdown_time, in seconds, is shown here as a fixed deadline in
                // yyyy-MM-dd HH:mm:ss, not as a running timer.
                view!!.findViewById<TextView>(R.id.tv_order_tips).text = "请在${TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", mInfo.countdown_time * 1000)}前完成支付，收到转账款项后将自动更改订单状态"
                view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE
                // A tips value of 0 means no reminder has been sent yet; any other value shows the
                // sent text and disables the button.
                view!!.findViewById<TextView>(R.id.tv_check_left).text = if (mInfo.tips == 0) "提醒收款" else "已提醒收款，将尽快为您处理"
                view!!.findViewById<TextView>(R.id.tv_check_left).isEnabled = if (mInfo.tips == 0) true else false
                view!!.findViewById<TextView>(R.id.tv_account).visibility = View.VISIBLE
                // The account dialog is built lazily here if this is its first use, and it gets
                // this order's pay_price.
                payAccountDialog.setPriceText(mInfo.pay_price)
            }
            5 -> {//服务执行中
                view!!.findViewById<TextView>(R.id.tv_order_status).text = "服务执行中"
                view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_left).text = "查看报告"
                view!!.findViewById<TextView>(R.id.tv_check_right).text = "查看合同"
            }
            6 -> {//服务完成
                view!!.findViewById<TextView>(R.id.tv_order_status).text = "服务执行完成"
                view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_left).text = "查看报告"
                view!!.findViewById<TextView>(R.id.tv_check_right).text = "查看合同"
            }
            7 -> {//已取消
                view!!.findViewById<TextView>(R.id.tv_order_status).text = "订单已取消"
                view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_left).text = "重新下单"
                view!!.findViewById<TextView>(R.id.tv_check_right).text = "删除订单"
            }
            // Statuses 8 and 10 hide the tips and both buttons and leave the status text as it
            // was.
            8, 10 -> {
                view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE
            }
            // Same buttons as 5 and 6, but the status text is not changed.
            9 -> {
                view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_check_left).text = "查看报告"
                view!!.findViewById<TextView>(R.id.tv_check_right).text = "查看合同"
            }
        }
        // Each section is shown only when its data exists: needs when om_type is non-zero, details
        // when qty > 0, report when report_number > 0.
        view!!.findViewById<LinearLayout>(R.id.layout_needs).visibility = if (mInfo.om_type == 0) View.GONE else View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.layout_detail).visibility = if (mInfo.qty > 0) View.VISIBLE else View.GONE
        view!!.findViewById<LinearLayout>(R.id.layout_paper).visibility = if (mInfo.report_number > 0) View.VISIBLE else View.GONE
        view!!.findViewById<RelativeLayout>(R.id.layout_paper_price).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.layout_wj).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_order_num).text = "订单编号：${mInfo.order_sn}"
        view!!.findViewById<TextView>(R.id.tv_order_time).text = "下单时间：${mInfo.add_time}"
        view!!.findViewById<TextView>(R.id.tv_order_points).text = "研究事项：${mInfo.qty}项"
        // For qty 3 the text is "小计: 3项研究事项" and the part "3项研究事项" is styled by TextColorUtil with
        // #333333 and 1.1f.
        val spanString = TextColorUtil.matcherSearchText(Color.parseColor("#333333"), "小计: ${mInfo.qty}项研究事项", "${mInfo.qty}项研究事项", 1.1f, 1)
        view!!.findViewById<TextView>(R.id.tv_predict_num).text = spanString
        view!!.findViewById<TextView>(R.id.tv_predict_price).text = "¥${mInfo.price}起"
        view!!.findViewById<TextView>(R.id.tv_total_price).text = "¥${mInfo.pay_price}起"
        view!!.findViewById<TextView>(R.id.tv_remark_detail).text = "备注:${mInfo.remark}"
        view!!.findViewById<TextView>(R.id.tv_order_content).text = mInfo.advisory_desc
        view!!.findViewById<TextView>(R.id.tv_order_remark).text = mInfo.demand
        val addressInfo = data.address
        view!!.findViewById<TextView>(R.id.tv_company_name).text = addressInfo.company_name
        view!!.findViewById<TextView>(R.id.tv_link_phone).text = addressInfo.phone_mob
        // A gender of 0 picks the first label and any other value the second; address2 and address
        // are joined with no separator.
        view!!.findViewById<TextView>(R.id.tv_company_desc).text = "${addressInfo.name}  ${if (addressInfo.gender == 0) "女" else "男"}  ${addressInfo.address2}${addressInfo.address}"
        // Replaces the list contents with this load's rows.
        orderDetailsAdapter.setData(data.detail)
        // The creation dialog appears after the first successful load while orderFrom is 1.
        if (orderFrom == 1) {
            orderFrom = 0
            createOrderSuccess()
        }
    }


    /**
     * Shows a presenter failure message as a toast; the view is left unchanged.
     */
    override fun onFailed(msg: String) {
        myToast(msg)
    }

    /**
     * Code 13 tags this login so onLogin can tell it came from a token refresh.
     */
    override fun onRefreshToken() {
        login(13)
    }

    override fun onLogin(code: Int) {
        // After a login started by onRefreshToken, this repeats the detail request that needed the
        // fresh token.
        if (code == 13) {
            mPresenter.getResearchOrderDetail(orderId)
        }
    }

    /**
     * The fixed labels and hidden views are set again on each call; only the needs section and its
     * arrow depend on isShow.
     */
    override fun setMonitorNeedsShow(isShow: Boolean) {
        view!!.findViewById<TextView>(R.id.tv_order_type).text = "研究咨询"
        view!!.findViewById<TextView>(R.id.tv_order_title).text = "研究详情"
        view!!.findViewById<TextView>(R.id.tv_needs_title).text = "研究需求"
        view!!.findViewById<TextView>(R.id.tv_report_title).text = "研究报告"
        view!!.findViewById<TextView>(R.id.tv_order_label_01).text = "研究内容描述"
        view!!.findViewById<TextView>(R.id.tv_order_label_04).text = "研究要求备注"
        view!!.findViewById<TextView>(R.id.tv_total_title).text = "合计费用预估:"
        view!!.findViewById<TextView>(R.id.tv_predict_title).text = "预估费用:"
        view!!.findViewById<TextView>(R.id.tv_report_total_price).text = "预估费用"
        view!!.findViewById<TextView>(R.id.tv_order_label_02).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_order_label_03).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_order_address).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_order_date).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.layout_needs_content).visibility = if (isShow) View.VISIBLE else View.GONE
        // The end drawable shows the up arrow when the section is open and the down arrow when it
        // is closed.
        view!!.findViewById<TextView>(R.id.tv_needs_title).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.resources.getDrawable(if (isShow) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null), null)
    }

    /**
     * Called from onSuccess once while orderFrom is 1.
     */
    override fun createOrderSuccess() {
        OrderCreateSuccessDialog(this.mContext).apply {
            setTipContent("订单提交成功!", "下单后2小时内客服会与您取得联系，请保持通讯畅通!!")
        }.show()
    }

    /**
     * Shows the payment-success dialog with its fixed texts.
     */
    override fun payOrderSuccess() {
        PaySuccessDialog(this.mContext).apply {
            setDialogText("支付成功!", "十目会按照您的监播要求为您服务", "知道啦")
        }.show()
    }

    /**
     * Disables the reminder button at once so it can't be sent twice before the next reload.
     */
    override fun onTipPublic(msg: String) {
        view!!.findViewById<TextView>(R.id.tv_check_left).isEnabled = false
        view!!.findViewById<TextView>(R.id.tv_check_left).text = "已提醒收款，将尽快为您处理"
        // BaseEvent(EVENT_ORDER_REFRESH) is posted after each change made to this order here: reminder sent,
        // cancelled or deleted.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
    }

    /**
     * Redraws the cancelled state locally, matching the status-7 branch of onSuccess, instead of
     * reloading.
     */
    override fun onCancelOrder(msg: String) {
        myToast(msg)
        status = 7
        view!!.findViewById<TextView>(R.id.tv_order_status).text = "订单已取消"
        view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_check_left).text = "重新下单"
        view!!.findViewById<TextView>(R.id.tv_check_right).text = "删除订单"
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
    }

    /**
     * Hides the actions and then finishes the host activity, because the order no longer exists.
     */
    override fun onDeleteOrder(msg: String) {
        view!!.findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_check_left).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_check_right).visibility = View.GONE
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
        activity?.finish()
    }

    /**
     * Only status 1004 triggers a reload; other PayEvent values are ignored.
     */
    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        if (event.status == 1004) {
            mPresenter.getResearchOrderDetail(orderId)
        }
    }

    var pay_price = "0"
    /**
     * Created on first use with myContext, which must be non-null by then.
     */
    private val payAccountDialog by lazy {
        PayAccountDialog(myContext!!)
    }

    /**
     * Stops a pending countdown so its callbacks no longer run against this fragment's view after
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null)
            countDownTimer?.cancel()
    }
}

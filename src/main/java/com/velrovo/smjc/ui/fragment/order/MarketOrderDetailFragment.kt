/*
 * Shows one market survey order and runs the actions its current status allows. The order id and
 * origin come from the fragment arguments, initData asks the presenter for the order, and
 * onSuccess fills every view and stores the status and contract path. onClick reads that stored
 * status to choose what the two action buttons do. Presenter callbacks for cancel, payment
 * reminder and delete update the views in place and post an EventBus refresh, while a PayEvent
 * with status 1003 or a re-login with code 13 loads the order again. The countdown timer for
 * unpaid orders is cancelled on every load and in onDestroy.
 */
package com.velrovo.smjc.ui.fragment.order

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.market.MarketOrderDetailAdapter
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.MarketModeType
import com.velrovo.smjc.model.response.MarketOrderInfoModel
import com.velrovo.smjc.presenter.order.MarketOrderDetailPresenter
import com.velrovo.smjc.ui.activity.RemotePDFActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.order.MarketOrderDetailView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.OrderCreateSuccessDialog
import com.velrovo.smjc.widget.dialog.PayAccountDialog
import com.velrovo.smjc.widget.dialog.PaySuccessDialog

import kotlinx.android.synthetic.main.fragment_market_order_detail.*
import kotlinx.android.synthetic.main.layout_market_order_dimension_item.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

/**
 * Acts as the view for MarketOrderDetailPresenter and as the click listener for its own confirm
 * dialog, so presenter results and dialog answers both arrive as callbacks on this fragment.
 */
class MarketOrderDetailFragment : BaseFragment<MarketOrderDetailView, MarketOrderDetailPresenter>(),
    MarketOrderDetailView, OnDialogClickListener<String> {
    /**
     * Set once in onAttach and passed to every presenter call and to the payment screen.
     */
    private var orderId = 0
    /**
     * When it is 1, the order-created dialog is shown after the first successful load. onSuccess
     * then resets it to 0.
     */
    private var orderFrom = 0
    /**
     * Copied from the last loaded order_info and set to 7 by onCancelOrder. Before the first load
     * it is 0, so the left button takes the else branch in onClick.
     */
    private var status = 0
    /**
     * Created only for status 3 when the payment deadline is still in the future. It rewrites the
     * left button label every second.
     */
    private var countDownTimer: CountDownTimer? = null
    private val orderDetailAdapter by lazy {
        MarketOrderDetailAdapter(requireContext())
    }
    /**
     * One dialog serves both the cancel and the delete confirmation. onDialogClick treats position
     * 1 as cancel and 2 as delete, which matches the values passed to setData in onClick.
     */
    private val tipDialog by lazy {
        CommonTipsDialog<String>(myContext!!, this)
    }
    /**
     * onSuccess gives it the price for status 4 orders, and the tv_account link opens it.
     */
    private val payAccountDialog by lazy {
        PayAccountDialog(myContext!!)
    }
    /**
     * Assigned in init. onSuccess calls setData on it, so init must run before the first result
     * arrives.
     */
    private lateinit var describeAdapter: BaseAdapter<MarketModeType>
    /**
     * Stays empty until an order loads. The right button opens it for statuses 5, 6 and 9.
     */
    private var contractPath = ""
    override fun createPresenter(): MarketOrderDetailPresenter {
        return MarketOrderDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_order_detail
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both arguments must be present Ints. A missing key makes the cast throw while the
        // fragment attaches.
        orderId = arguments?.get("order_id") as Int
        orderFrom = arguments?.get("order_from") as Int
    }

    override fun init() {
        // Passes two handlers for the tip text, each opening a different page through
        // internalStart.
        TextColorUtil.matcherMarketOrderDetail(
            tv_check_tip,
            { internalStart("https://api.survey-app.example/h5/106.html") }) {
            internalStart(
                "https://api.survey-app.example/h5/107.html"
            )
        }
        rlv_detail.layoutManager = LinearLayoutManager(context)
        // Lists the order's survey dimensions with a title and a question count for each, fed from
        // data.modetype in onSuccess.
        describeAdapter =
            object : BaseAdapter<MarketModeType>() {
                override fun onBindItemHolder(
                    holder: BaseViewHolder,
                    item: MarketModeType,
                    position: Int
                ) {
                    holder.itemView.tv_dimension_name.text = item.title
                    // A count of 5 is shown as "5个问题".
                    holder.itemView.tv_dimension_num.text = item.count.toString() + "个问题"
                }

                override fun getLayoutId(): Int {
                    return R.layout.layout_market_order_dimension_item
                }

            }
        rlv_detail.adapter = describeAdapter

        rlv_order.layoutManager = LinearLayoutManager(context)
        rlv_order.adapter = orderDetailAdapter
    }

    /**
     * Opens WebViewActivity and passes the page under the "url" extra.
     */
    private fun internalStart(url: String) {
        startActivity<WebViewActivity>(
            "url" to url
        )
    }


    override fun initData() {
        // The needs section starts expanded. The tv_check_tip click toggles it afterwards.
        setMonitorNeedsShow(true)
        mPresenter.getMarketOrderDetail(orderId)
    }

    /**
     * Set only in onSuccess. The payment branch reads it only when status is 3, and only a load
     * can set that status, so it is initialized by then.
     */
    lateinit var mData: MarketOrderInfoModel

    @OnClick(
        R.id.tv_check_left,
        R.id.tv_check_right,
        R.id.tv_account,
        R.id.tv_check_tip
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_account -> {
                payAccountDialog.show()
            }
            R.id.tv_check_left -> {
                Log.e("我点击了..." + status)
                when (status) {
                    // Statuses 1 and 2 ask for confirmation first. The cancel request is sent from
                    // onDialogClick.
                    1, 2 -> {
                        tipDialog.setData("是否取消订单？", "", "", 1, "否", "是")
                        tipDialog.show()
                    }
                    3 -> {
                        // 1003 is also the PayEvent status that makes onPayMessageEvent reload
                        // this order.
                        startActivity<PayMethodActivity>(
                            "pay_from" to 1003,
                            "pay_price" to mData.order_info.pay_price,
                            "order_id" to orderId
                        )
                    }
                    4 -> {
                        // The presenter's answer arrives in onTipPublic, which disables the
                        // button.
                        mPresenter.tipPublicTransfer(orderId)
                    }
                    7 -> {
                        myToast("此功能暂未开通")
                    }
                    else -> {
                        // Handles statuses 5, 6 and 9 (the view-report label), plus 0 before the
                        // first load. Statuses 8 and 10 hide the button, so they never reach here.
                        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REPORT_SWITCH))
                    }
                }
            }
            R.id.tv_check_right -> {
                when (status) {
                    // These are the statuses whose right button is labelled for the contract, and
                    // it opens the stored contractPath. Statuses not listed do nothing.
                    5, 6, 9 -> {
                        startActivity<RemotePDFActivity>(
                            "url" to contractPath
                        )
                    }
                    7 -> {
                        tipDialog.setData("是否删除订单？", "", "", 2, "否", "是")
                        tipDialog.show()
                    }
                }
            }
            R.id.tv_check_tip -> {
                // Passing "is hidden" as the new "show" flag toggles the section: hidden content
                // is shown and visible content is hidden.
                setMonitorNeedsShow(isNeedsContentHidden(this))
            }
        }
    }

    private fun isNeedsContentHidden(fragment: MarketOrderDetailFragment): Boolean {
        // A visibility of 0 is View.VISIBLE, so this returns true for both GONE and INVISIBLE.
        return !(fragment.requireView().findViewById<LinearLayout>(R.id.layout_needs_content).visibility == 0)
    }

    /**
     * Rebuilds the whole page from one order. Every field is rewritten, so a reload after payment,
     * a reminder or re-login shows fresh data.
     */
    override fun onSuccess(data: MarketOrderInfoModel) {
        cl_load2.visibility = View.GONE
        mData = data
        data.order_info.run {
            // The label is needed because inside run the plain name would resolve to
            // order_info.status.
            this@MarketOrderDetailFragment.status = this.status
            contractPath = this.contract_path
            // Re-enables the button because status 4 with tips already sent disables it.
            tv_check_left.isEnabled = true
            // Stops any timer from an earlier load so two timers never write to the left button.
            countDownTimer?.cancel()
            // Hidden by default. Only status 4 shows the bank-account link.
            tv_account.visibility = View.GONE
            when (this.status) {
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
                    // countdown_time is in seconds and is scaled to milliseconds. A deadline 90
                    // seconds ahead gives mills of about 90000, which is 90 one-second ticks. A
                    // past deadline starts no timer and leaves the plain label.
                    val mills = this.countdown_time.times(1000) - System.currentTimeMillis()
                    if (mills > 0) {
                        countDownTimer =
                            object : CountDownTimer(mills, 1000) {
                                // Only the views change when time runs out. The stored status
                                // stays 3, so onClick still follows the payment branch.
                                override fun onFinish() {
                                    tv_order_status.text = "订单已取消"
                                    tv_order_tips.visibility = View.GONE
                                    tv_check_left.visibility = View.VISIBLE
                                    tv_check_right.visibility = View.GONE
                                    tv_check_left.text = "重新下单"
                                    tv_check_right.text = "删除订单"
                                }

                                override fun onTick(mill: Long) {
                                    tv_check_left.text =
                                        "立即支付" + TimeFormatUtil.countDownTime(mill)
                                }
                            }.start()
                    }
                }
                4 -> {
                    tv_order_status.text = "对公转账中"
                    tv_order_tips.visibility = View.VISIBLE
                    // The same countdown_time, formatted as the transfer deadline.
                    tv_order_tips.text = "请在${
                        TimeFormatUtil.timeFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            this.countdown_time.times(1000)
                        )
                    }前完成支付，收到转账款项后将自动更改订单状态"
                    tv_check_left.visibility = View.VISIBLE
                    tv_check_right.visibility = View.GONE
                    // tips of 0 means no reminder has been sent yet. The button is clickable only
                    // in that case.
                    tv_check_left.text =
                        if (this.tips == 0) "提醒收款" else "已提醒收款，将尽快为您处理"
                    tv_check_left.isEnabled = this.tips == 0
                    tv_account.visibility = View.VISIBLE
                    // The price is set here so it is already in place when the user opens the
                    // dialog from tv_account.
                    payAccountDialog.setPriceText(this.pay_price)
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
                    // A cancelled order offers only delete. The left button is hidden, which
                    // differs from onCancelOrder, where it stays visible.
                    tv_check_left.visibility = View.GONE
                    tv_check_right.visibility = View.VISIBLE
                    tv_check_left.text = "重新下单"
                    tv_check_right.text = "删除订单"
                }
                // The status text is not set for 8 and 10, so tv_order_status keeps whatever it
                // showed before.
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
            // Each section is hidden when the order has no data for it: om_type 0, zero quantity
            // or an empty dimension list.
            layout_needs.visibility = if (this.om_type == 0) View.GONE else View.VISIBLE
            layout_detail.visibility = if (this.qty > 0) View.VISIBLE else View.GONE
            layout_describe.visibility = if (data.modetype.isEmpty()) View.GONE else View.VISIBLE
            tv_order_num.text = "订单编号：${this.order_sn}"
            tv_order_time.text = "下单时间：${this.add_time}"
            tv_order_points.text = "调研问卷：${this.qty}份"

            // Highlights the "N份问卷" part inside the subtotal text, with N taken from qty.
            tv_predict_num.text = TextColorUtil.matcherSearchText(
                Color.parseColor("#333333"),
                "小计: ${this.qty}份问卷", "${this.qty}份问卷", 1.1f, 1
            )
            tv_predict_price.text = "¥${this.price}"
            tv_total_price.text = "¥${this.pay_price}"
            tv_remark_detail.text = "备注:${this.remark}"
            tv_paper_num.text = "${this.report_number}份"
            // The report price is twice report_number, so 3 copies show ¥6. This row's price
            // layout is hidden just below.
            tv_paper_price.text = "¥${this.report_number * 2}"
            layout_wj.visibility = if (this.need_doc == 1) View.VISIBLE else View.GONE
            layout_paper.visibility = if (this.report_number <= 0) View.GONE else View.VISIBLE
            layout_paper_price.visibility = View.GONE
            tv_order_content.text = this.type_desc
            tv_order_address.text = this.mode_desc
            tv_order_date.text = this.monitor_date
            tv_order_remark.text = this.demand



            tv_describe_title.text = "调研详情"
            tv_describe_content.text = "共${data.modetype.size}个维度"
            describeAdapter.setData(data.modetype)
            data.address.run {
                tv_company_name.text = this.company_name
                tv_link_phone.text = this.phone_mob
                tv_company_desc.text =
                    "${this.name}  ${if (this.gender == 0) "女" else "男"}  ${this.address2}${this.address}"
            }
            orderDetailAdapter.setData(data.detail)
        }
        // Runs after every successful load, including reloads from onLogin and PayEvent, but an
        // order opened with order_from 1 shows the dialog on the first load only.
        if (orderFrom == 1) {
            orderFrom = 0
            createOrderSuccess()
        }
    }


    /**
     * Errors from any presenter request only produce a toast. The view state is left unchanged.
     */
    override fun onFailed(msg: String) {
        myToast(msg)
    }

    override fun onRefreshToken() {
        // Code 13 tags this re-login so that onLogin reloads the order only for logins this screen
        // started.
        login(13)
    }

    override fun onLogin(code: Int) {
        if (code == 13) {
            mPresenter.getMarketOrderDetail(orderId)
        }
    }

    /**
     * Also rewrites the section titles and labels on every call, then shows or hides the needs
     * content and swaps the arrow icon to match.
     */
    override fun setMonitorNeedsShow(isShow: Boolean) {
        (tv_order_type as TextView).text = "商业调查"
        tv_describe_title.text = "调研详情"
        tv_order_title.text = "调研方式"
        tv_report_title.text = "调研报告"
        tv_needs_title.text = "调研需求"
        tv_order_label_01.text = "调研类型描述"
        tv_order_label_02.text = "调研方式描述"
        tv_order_label_03.text = "调研地点描述"
        tv_order_label_04.text = "调研要求备注"

        layout_needs_content.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_needs_title.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            context!!.resources.getDrawable(if (isShow) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null),
            null
        )
    }

    /**
     * Called only from onSuccess for orders opened with order_from 1.
     */
    override fun createOrderSuccess() {
        val dialog = OrderCreateSuccessDialog(
            requireActivity()
        )
        dialog.setTipContent("订单提交成功!", "下单后2小时内客服会与您取得联系，请保持通讯畅通!!")
        dialog.show()
    }

    override fun payOrderSuccess() {
        val dialog = PaySuccessDialog(
            requireActivity()
        )
        dialog.setDialogText("支付成功!", "十目会按照您的监播要求为您服务", "知道啦")
        dialog.show()
    }

    /**
     * Mirrors the status 4 view with tips already sent, without reloading. The message argument is
     * not shown.
     */
    override fun onTipPublic(msg: String) {
        tv_check_left.isEnabled = false
        tv_check_left.text = "已提醒收款，将尽快为您处理"
        EventBus.getDefault().post(
            BaseEvent(BaseEvent.EVENT_ORDER_REFRESH)
        )
    }

    override fun onCancelOrder(msg: String) {
        myToast(msg)
        // The status is set locally so the right button now acts as delete, and the left button,
        // left visible, shows the not-yet-available toast.
        status = 7
        tv_order_status.text = "订单已取消"
        tv_order_tips.visibility = View.GONE
        tv_check_left.visibility = View.VISIBLE
        tv_check_right.visibility = View.VISIBLE
        tv_check_left.text = "重新下单"
        tv_check_right.text = "删除订单"
        EventBus.getDefault().post(
            BaseEvent(BaseEvent.EVENT_ORDER_REFRESH)
        )
    }

    /**
     * Hides the action buttons, tells the order lists to refresh, then closes the hosting
     * activity.
     */
    override fun onDeleteOrder(msg: String) {
        tv_order_tips.visibility = View.GONE
        tv_check_left.visibility = View.GONE
        tv_check_right.visibility = View.GONE
        EventBus.getDefault().post(
            BaseEvent(BaseEvent.EVENT_ORDER_REFRESH)
        )
        activity?.finish()
    }


    /**
     * Reloads only for PayEvents with status 1003, the pay_from value this screen sends to
     * PayMethodActivity.
     */
    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        if (event.status == 1003) {
            mPresenter.getMarketOrderDetail(orderId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks don't touch views after the fragment is destroyed.
        countDownTimer?.cancel()
    }

    /**
     * Only a "confirm" answer sends a request. Any other type, or any other position, does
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
}

/*
 * Shows one signature order's detail and drives the actions allowed in its current status. `init`
 * wires the lists and link text, `initData` asks the presenter for the order, and `onSuccess`
 * fills the screen and stores the numeric `status` that the click handlers branch on. Presenter
 * callbacks for cancel, delete and payment reminders update the same buttons and post
 * `EVENT_ORDER_REFRESH` so earlier pages reload. While an order awaits payment, a `CountDownTimer`
 * rewrites the pay button each second; it is cancelled on reload and in `onDestroy`.
 */
package com.velrovo.smjc.ui.fragment.order

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.SignatureOrderAdapter
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.SignatureOrderInfoModel
import com.velrovo.smjc.presenter.signature.SignatureOrderDetailPresenter
import com.velrovo.smjc.ui.activity.RemotePDFActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.signature.SignatureOrderDetailView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.PaySuccessDialog

import kotlinx.android.synthetic.main.fragment_signature_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class SignatureOrderDetailFragment : BaseFragment<SignatureOrderDetailView, SignatureOrderDetailPresenter>(),
    SignatureOrderDetailView, OnDialogClickListener<Any> {
    /**
     * Exists only while an order is in status 3 with time left; `onSuccess` cancels any earlier
     * one first, so repeated loads never leave two timers writing to the same button.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Read once in `onAttach` and sent with every presenter call and to the payment screen.
     */
    private var orderId = 0
    private var orderFrom = 0
    private var status = 0
    private var payFrom = 0
    /**
     * Holds the last non-empty contract path; it stays empty when the order has none, and the
     * right button is then made unclickable.
     */
    private var contractPath = ""

    override fun getLayoutId(): Int = R.layout.fragment_signature_order_detail

    /**
     * Built on first use and reused for both the cancel and the delete question; `myContext` must
     * already be set, or the `!!` throws.
     */
    private val tipDialog: CommonTipsDialog<Any> by lazy {
        CommonTipsDialog(myContext!!, this)
    }

    /**
     * The position given to `tipDialog.setData` picks the action: 1 is the cancel question and 2
     * the delete question, both asked from `onClick`. Only the "confirm" type acts, so any other
     * button just closes the dialog.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (position) {
            1 -> if (type == "confirm") {
                mPresenter?.cancelOrder(orderId)
            }
            2 -> if (type == "confirm") {
                mPresenter?.deleteOrder(orderId)
            }
        }
    }

    override fun createPresenter(): SignatureOrderDetailPresenter {
        return SignatureOrderDetailPresenter()
    }

    /**
     * Both argument keys must hold Int values; a missing key or missing arguments make the cast
     * throw before the fragment shows.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        orderId = arguments?.get("order_id") as Int
        orderFrom = arguments?.get("order_from") as Int
    }

    /**
     * Filled from `data.detail` in `onSuccess`.
     */
    private val orderDetailAdapter: SignatureOrderAdapter by lazy {
        SignatureOrderAdapter()
    }

    /**
     * Filled from `data.print_detail` in `onSuccess`.
     */
    private val printDetailAdapter: SignatureOrderAdapter by lazy {
        SignatureOrderAdapter()
    }

    /**
     * The two lambdas given to `TextColorUtil` open each agreement page in a `WebViewActivity`
     * when its part of `tv_check_tip` is tapped.
     */
    override fun init() {
        setSignatureDisplay()

        TextColorUtil.matcherSignatureOrderDetail(tv_check_tip, {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                WebViewActivity::class.java,
                arrayOf("url" to "https://h5.sample-host.example/h5/130.html")
            )
        }, {
            AnkoInternals.internalStartActivity(
            requireActivity(),
            WebViewActivity::class.java,
            arrayOf("url" to "https://h5.sample-host.example/h5/137.html")
            )
        })
        // Only the order list gets the 12dp item spacing; the print list has no divider.
        rlv_order.layoutManager = LinearLayoutManager(context)
        rlv_order.addItemDecoration(
            SpaceItemDecoration(0, DensityUtil.dp2px(requireActivity(), 12f))
        )
        rlv_order.adapter = orderDetailAdapter
        rlv_print.layoutManager = LinearLayoutManager(context)
        rlv_print.adapter = printDetailAdapter
    }

    /**
     * Starts the load whose answer arrives in `onSuccess` or `onFailed`.
     */
    override fun initData() {

        mPresenter?.getSignatureOrderDetail(orderId)
    }

    override fun setSignatureDisplay() {
        tv_order_type.text = "示例签章"
        tv_order_title.text = "签章详情"
        tv_total_title.text = "总费用"
    }

    @SuppressLint("SetTextI18n")
    override fun payOrderSuccess() {
        val dialog = PaySuccessDialog(requireActivity())
        dialog.setDialogText("支付成功!", "示例会按照您的监播要求为您服务", "知道啦")
        dialog.show()
    }

    lateinit var mData: SignatureOrderInfoModel
    /**
     * Set on each successful load; the pay branch of `onClick` reads `pay_price` from it, so that
     * branch depends on a load having finished.
     */
    @SuppressLint("SetTextI18n")
    override fun onSuccess(data: SignatureOrderInfoModel) {
        mData = data
        // Hides the loading cover once data is in.
        cl_load5.visibility = View.GONE
        countDownTimer?.cancel()
        // With no contract path the right button stays visible in some statuses but does not react
        // to taps.
        if (data.order_info.contract_path.isNullOrEmpty()) {
            tv_check_right.isClickable = false
            tv_check_right.setBackgroundResource(R.drawable.corners_gray9_width_radius17)
        }else{
            contractPath = data.order_info.contract_path
            tv_check_right.isClickable = true
            tv_check_right.setBackgroundResource(R.drawable.selector_confirm_address)
        }
        // Kept so the click handlers act on the status that was last shown.
        status = data.order_info.status
        // Re-enabled here because status 4 may have disabled it on an earlier load.
        tv_check_left.isEnabled = true
        // Statuses 8 and 10 keep the previous status text; any status not listed changes only the
        // fields below this block.
        when (data.order_info.status) {
            1,2 -> {
                tv_order_status.text = "需求确认中"
                tv_order_tips.visibility = View.VISIBLE
                tv_order_tips.text = "监播顾问将在下单后2小时内与您确认需求！请注意接听来电!"
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.GONE
                tv_check_left.text = "取消订单"
            }
            3 -> { // 待支付
                tv_order_status.text = "待支付"
                tv_order_tips.visibility = View.VISIBLE
                tv_order_tips.text = "请尽快支付，以免订单取消！"
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.GONE
                tv_check_left.text = "立即支付"

                // 剩余支付时间（毫秒）
                val leftTime = data.order_info.countdown_time * 1000 - System.currentTimeMillis()
                // A deadline already in the past starts no timer, and the button keeps its plain
                // pay label. Example: a deadline 90,000 ms ahead gives about 90 one-second ticks.
                if (leftTime > 0) {
                    // Each tick appends the remaining time to the pay label; on finish the screen
                    // switches to the cancelled look, but `status` is not changed.
                    countDownTimer = object : CountDownTimer(leftTime, 1000) {
                        override fun onFinish() {
                            tv_order_status.text = "订单已取消"
                            tv_order_tips.visibility = View.GONE
                            tv_check_left.visibility = View.GONE
                            tv_check_right.visibility = View.GONE
                            tv_check_left.text = "重新下单"
                            tv_check_right.text = "删除订单"
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            tv_check_left.text = "立即支付${TimeFormatUtil.countDownTime(millisUntilFinished)}"
                        }

                    }
                    countDownTimer!!.start()
                }

            }
            4 -> {  // 对公转账中
                tv_order_status.text = "对公转账中"
                tv_order_tips.visibility = View.VISIBLE
                // `countdown_time` is in seconds and becomes milliseconds before formatting as the
                // transfer deadline.
                tv_order_tips.text = "请在${TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", data.order_info.countdown_time * 1000)}前完成支付，收到转账款项后将自动更改订单状态"
                tv_check_left.visibility = View.VISIBLE
                tv_check_right.visibility = View.GONE
                // `tips` equal to 0 means no reminder was sent yet; any other value shows the sent
                // text and, below, disables the button.
                tv_check_left.text = if (data.order_info.tips == 0)  "提醒收款" else "已提醒收款，将尽快为您处理"

                tv_check_left.isEnabled = data.order_info.tips == 0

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
                tv_check_left.visibility = View.GONE
                tv_check_right.visibility = View.GONE
                tv_check_left.text = "重新下单"
                tv_check_right.text = "删除订单"
            }
            8,10 -> {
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



        // The detail block shows only when the quantity is above zero.
        layout_detail.visibility = if (data.order_info.qty > 0) View.VISIBLE else View.GONE
        tv_order_num.text = "订单编号：" + data.order_info.order_sn
        // Keeps the first 16 characters, so a time shaped like yyyy-MM-dd HH:mm:ss loses its
        // seconds; a shorter string makes `substring` throw.
        val index = data.order_info.add_time.substring(0, 16)
        tv_order_time.text = "下单时间：$index"
        tv_order_points.text = "签章份数：${data.order_info.qty}份/${data.order_info.page}页"
        // The whole subtotal line and the quantity part inside it are both passed, so only that
        // part is restyled.
        val finalText =
            TextColorUtil.matcherSearchText(
                Color.parseColor("#333333"),
                "小计: ${data.order_info.qty}份签章",
                "${data.order_info.qty}份签章",
                1.1f, 1
            )
        tv_predict_num.text = finalText
        tv_predict_price.text = "¥" + data.order_info.price
        tv_total_price.text = "¥" + data.order_info.pay_price
        tv_remark_detail.text = "备注:${data.order_info.remark}"

        // Without an address the whole company block is hidden; otherwise a gender of 0 picks one
        // label and any other value picks the other.
        data.address?.let { item ->
            tv_company_name.text = item.company_name
            tv_link_phone.text = item.phone_mob
            tv_company_desc.text =
                item.name + "  " + (if (item.gender == 0) "女" else "男") + "  " + item.address2 + item.address
        } ?: kotlin.run { layout_company.visibility = View.GONE }

        // Replaces both lists' contents on every load.
        orderDetailAdapter.setData(data.detail)
        printDetailAdapter.setData(data.print_detail)

    }

    override fun onFailed(msg: String) {
        myToast(msg)
    }
    /**
     * Disables the button at once, so the reminder cannot be sent twice from this screen.
     */
    override fun onTipPublic(msg: String) {
        tv_check_left.isEnabled = false
        tv_check_left.text = "已提醒收款，将尽快为您处理"
        // Event EVENT_ORDER_REFRESH asks the previous page to refresh its list.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
    }

    /**
     * Updates the screen locally and sets `status` to 7 without reloading, so the right button now
     * leads to the delete question.
     */
    override fun onCancelOrder(msg: String) {
        myToast(msg)
        status = 7
        tv_order_status.text = "订单已取消"
        tv_order_tips.visibility = View.GONE
        tv_check_left.visibility = View.GONE
        tv_check_right.visibility = View.VISIBLE
        tv_check_left.text = "重新下单"
        tv_check_right.text = "删除订单"
        //通知上一层页面刷新数据
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
    }

    /**
     * The page closes right after the refresh event is posted, since the order no longer exists.
     */
    override fun onDeleteOrder(msg: String) {
        tv_order_tips.visibility = View.GONE
        tv_check_left.visibility = View.GONE
        tv_check_right.visibility = View.GONE
        //通知上一层页面刷新数据
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REFRESH))
        //删除之后回退
        activity?.finish()

    }

    /**
     * Both buttons share this handler; what a tap does depends on the stored `status`, not on the
     * button's label.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick(
        R.id.tv_check_left, R.id.tv_check_right
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_check_left -> {
                when (status) {
                    1,2 -> { //需求确认中
                        tipDialog.setData("是否取消订单？", "", "", 1, "否", "是")
                        tipDialog.show()
                    }
                    3 -> { // 待支付
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            PayMethodActivity::class.java,
                            arrayOf("pay_from" to 1008, "pay_price" to mData.order_info.pay_price, "order_id" to orderId)
                        )
                    }
                    4 -> { // 对公转账中
                        // The reply comes back through `onTipPublic`.
                        mPresenter.tipPublicTransfer(orderId)
                    }
                    7 -> {
                        myToast("此功能暂未开通")
                    }
                    else -> {
                        // Statuses with no own branch here, such as 5, 6 and 9, post event EVENT_ORDER_REPORT_SWITCH.
                        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ORDER_REPORT_SWITCH))
                    }
                }
            }
            R.id.tv_check_right -> {
                when (status) {
                    // Opens the stored contract path; other statuses with no branch here do
                    // nothing on this button.
                    5, 6, 9 -> {
                        AnkoInternals.internalStartActivity( requireActivity(), RemotePDFActivity::class.java, arrayOf("url" to contractPath))
                    }
                    7 -> { //已取消
                        tipDialog.setData("是否删除订单？", "", "", 2, "否", "是")
                        tipDialog.show()
                    }
                }
            }
        }
    }
    //支付成功 回调
    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        // 1008 is the same `pay_from` value sent to `PayMethodActivity`, so only payments started
        // from this screen reload the order.
        when (event.status) {
            1008 -> {
                mPresenter.getSignatureOrderDetail(orderId)
            }
        }
    }

    /**
     * Stops the timer so its callbacks no longer touch the views after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Left empty, so a token refresh triggers no action here.
     */
    override fun onRefreshToken() {

    }
}

/*
 * Shows a bottom-anchored list of payment methods for one order and runs the chosen one when the
 * pay button is tapped. Intent extras supply the order, its source and its price, and the
 * adapter's selected row decides the path in payOrder: WeChat, Alipay or a public transfer through
 * the presenter. Alipay reports back through its own stream, WeChat through a PayEvent and the
 * transfer through the view callbacks. Every outcome opens PaySuccessActivity with the same extras
 * plus isSuccess; on success this activity finishes, on failure it stays open.
 */
package com.velrovo.smjc.ui.activity.paymethod

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.PayMethodItem
import com.velrovo.smjc.presenter.paymethod.PayMethodPresenter
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.PayUtils
import com.velrovo.smjc.view.paymethod.PayMethodView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog

import kotlinx.android.synthetic.main.activity_pay_method.*
import kotlinx.android.synthetic.main.layout_pay_mehod_list_item.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class PayMethodActivity :
    BaseActivity<PayMethodView, PayMethodPresenter>(), PayMethodView, OnDialogClickListener<String> {
    private var orderFrom: Int = 0
    private var orderId: Int = 0
    private lateinit var payAdapter: BaseAdapter<PayMethodItem>
    private var payFrom: Int = 0
    /**
     * Copied from the selected row in payOrder and forwarded as payType, so 0, 1 and 2 stand for
     * WeChat, Alipay and transfer.
     */
    var payType: Int = 0
    private var pay_price: String = ""
    private val cancelDialog: CommonTipsDialog<String> by lazy {
        CommonTipsDialog<String>(this, this)
    }

    /**
     * Only the "cancel" type closes the payment screen; any other type leaves it open.
     */
    override fun onDialogClick(type: String, data: String?, position: Int) {
        if (type == "cancel") {
            finish()
        }
    }

    override fun createPresenter() = PayMethodPresenter()
    override fun init() {
        initPosition()
        initAdapter()
    }

    override fun initData() {
        orderFrom = intent.getIntExtra("order_from", 0)
        payFrom = intent.getIntExtra("pay_from", 0)
        orderId = intent.getIntExtra("order_id", 0)
        // A missing pay_price extra becomes the text "null", because toString on a null String?
        // returns that.
        pay_price = intent.getStringExtra("pay_price").toString()
        // setData here needs the lateinit payAdapter, so initAdapter must have run first or the
        // access throws.
        val list = arrayListOf(
            PayMethodItem("wx", "微信支付", R.drawable.ic_pay_wx),
            PayMethodItem("ali", "支付宝支付", R.drawable.ic_pay_ali),
            PayMethodItem("public", "对公转账", R.drawable.ic_pay_uni)
        )
        // These payment sources offer only WeChat and Alipay
        when (payFrom) {
            // For payFrom 1005 the list becomes [wx, ali]; because take keeps the first two, row
            // indices still match cases 0 and 1 in payOrder, and case 2 cannot be picked.
            1006,
            1005,
            1001,
            1008 -> {
                payAdapter.setData(list.take(2))
            }
            else -> payAdapter.setData(list)
        }

    }

    private fun initPosition() {
        // Full width, content height and bottom gravity make the activity appear as a panel along
        // the bottom edge.
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
            horizontalMargin = 0f
        }
    }

    private fun initAdapter() {
        rlv_method.layoutManager = LinearLayoutManager(this)
        payAdapter = object : BaseAdapter<PayMethodItem>() {
            // Starts at 0, so the first row is preselected and carries the tv_default label.
            override var selectPos: Int = 0
            override fun onBindItemHolder(holder: BaseViewHolder, item: PayMethodItem, position: Int) {
                holder.itemView.apply {
                    iv_pay.setImageResource(item.drawable)
                    tv_pay_text.text = item.title
                    checkbox.isChecked = selectPos == position
                    tv_default.visibility = if (position == 0) View.VISIBLE else View.GONE
                    // The transfer details block shows only while the transfer row is the selected
                    // one.
                    layout_pay.visibility = if (item.type == "public" && selectPos == position) View.VISIBLE else View.GONE
                }
            }

            override fun onBindListener(holder: BaseViewHolder, item: PayMethodItem, position: Int) {
                holder.itemView.setOnClickListener {
                    // A click only changes the selection; payment starts from btPay, which reads
                    // selectPos.
                    setSelectPosition(position)
                }
            }

            override fun getLayoutId() = R.layout.layout_pay_mehod_list_item

        }
        rlv_method.adapter = payAdapter
    }

    override fun getLayoutId() = R.layout.activity_pay_method

    @OnClick(R.id.btPay, R.id.tvCancel)
    fun onClick(view: View) {
        when (view.id) {
            R.id.btPay -> {
                payOrder(payAdapter.selectPos)
            }
            R.id.tvCancel -> {
                cancelDialog
                    .setData(
                        "放弃支付吗？",
                        "订单需要在24小时内完成支付，不然会\n自动取消订单哦~",
                        "", -1, "放弃", "继续支付"
                    )
                cancelDialog.show()
            }

        }
    }

    private fun payOrder(index: Int) {
        payType = index
        when (index) {
            0 -> {
                // The payment starts inside the block given to isWxAppInstalled; this stream only
                // drives the loading indicator, and the outcome arrives later as a PayEvent.
                CommonUtil.isWxAppInstalled(this) {
                    PayUtils.wxPay(this, orderId)
                        .doOnSubscribe {
                            showLoading("支付中")
                        }
                        .subscribe({
                            hideLoading()
                        }, {
                            hideLoading()
                        })
                        .apply { addDisposable(this) }
                }

            }
            1 -> {
                // Looks for the Alipay package among installed apps and stops with a toast when it
                // is absent.
                if (!isAPKInstall(this, "com.eg.android.AlipayGphone")) {
                    Toast.makeText(this, "请先安装支付宝", Toast.LENGTH_SHORT).show()
                    return
                }
                PayUtils.aliPay(this, orderId)
                    .doOnSubscribe {
                        showLoading("支付中")
                    }
                    .subscribe({
                        hideLoading()
                        // Any other status, and any error from the stream, counts as cancelled or
                        // failed.
                        if (it.resultStatus == "9000") { // 已支付
                            startActivity<PaySuccessActivity>(
                                "order_from" to orderFrom,
                                "pay_from" to payFrom,
                                "payType" to payType,
                                "pay_price" to pay_price,
                                "isSuccess" to true
                            )
                            finish()
                        } else {
                            onFailed("支付取消或支付失败")
                        }
                    }, {
                        hideLoading()
                        onFailed("支付取消或支付失败")
                    })
                    .apply { addDisposable(this) }
            }
            // The transfer result comes back through onTransferSuccess or onFailed.
            2 -> mPresenter.publicTransfer(orderId)
        }
    }

    /**
     * Linear search over every installed package with exact name comparison; an empty list returns
     * false.
     */
    fun isAPKInstall(context: Context, pakgeName: String): Boolean {
        val mPackageManager = context.packageManager
        val mPackageInfoList = mPackageManager.getInstalledPackages(0)
        val size = mPackageInfoList.size
        for (i in 0 until size) {
            val mPackageInfo = mPackageInfoList[i]
            if (mPackageInfo.packageName == pakgeName) {
                return true
            }
        }
        return false
    }

    override fun onTransferSuccess(msg: String) {
        startActivity<PaySuccessActivity>(
            "order_from" to orderFrom,
            "pay_from" to payFrom,
            "payType" to payType,
            "pay_price" to pay_price,
            "isSuccess" to true
        )
        finish()
    }

    /**
     * Unlike the success paths this does not call finish, so leaving the result screen returns
     * here and the user can pay again.
     */
    override fun onFailed(error: String) {
        startActivity<PaySuccessActivity>(
            "order_from" to orderFrom,
            "pay_from" to payFrom,
            "payType" to payType,
            "pay_price" to pay_price,
            "isSuccess" to false
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayMessageEvent(event: PayEvent) {
        // Delivered on the main thread so it can start activities; status 1 means success, -1 and
        // 0 both go to onFailed, and any other status is ignored.
        when (event.status) {
            -1 -> {
                onFailed(event.msg)
            }
            0 -> {
                onFailed(event.msg)
            }
            1 -> { //支付成功
                startActivity<PaySuccessActivity>(
                    "order_from" to orderFrom,
                    "pay_from" to payFrom,
                    "payType" to payType,
                    "pay_price" to pay_price,
                    "isSuccess" to true
                )
                finish()
            }
        }
    }
}

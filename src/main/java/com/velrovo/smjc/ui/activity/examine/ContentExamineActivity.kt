/*
 * Shows a list of review-content items, lets the user change how many of each they want, shows the
 * running count, price and coupon use, and then hands the chosen items to
 * ExamineConfigureActivity. The presenter's list result reaches onSuccess, which stores the coupon
 * count and fills the adapter. Every quantity change or reload then goes back through the
 * adapter's calculateTotalPrice into setTotalText, which caches totalNum and totalPrice and
 * refreshes the footer. A login with code 15, a CreateOrderEvent with code 1003 or a PayEvent with
 * status 1006 each request the list again.
 */
package com.velrovo.smjc.ui.activity.examine

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.examine.ContentExamineAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.ExamineItem
import com.velrovo.smjc.model.response.ExamineListModel
import com.velrovo.smjc.presenter.examine.ContentExaminePresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.view.examine.ContentExamineView

import kotlinx.android.synthetic.main.activity_content_examine.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class ContentExamineActivity :
    BaseActivity<ContentExamineView, ContentExaminePresenter>(),
    ContentExamineView {
    override fun createPresenter(): ContentExaminePresenter = ContentExaminePresenter()

    private var tipDialog: PermissionTipDialog? = null
    override fun init() {
        initImmersionBar(R.color.examine_status)
        initAdapter()
        // The tip dialog is built here during init because the tv_call branch of onClick
        // force-unwraps tipDialog.
        RxPermissionsDialog()
    }

    /**
     * Creates the permission tip dialog with the dialog50 style and passes it to
     * UIUtils.setDialogParms together with the factor 0.8.
     */
    fun RxPermissionsDialog() {
        tipDialog =
            PermissionTipDialog(mContext!!, R.style.dialog50)
        tipDialog?.let {
            UIUtils.setDialogParms(
                this,
                it, 0.8
            )
        }
    }

    override fun initData() {
        mPresenter?.getExamineList()
    }

    /**
     * Created on first use; initAdapter touches it first, so it already exists when onSuccess
     * fills it.
     */
    private val examineAdapter: ContentExamineAdapter by lazy { ContentExamineAdapter(this) }

    private fun initAdapter() {
        rlv_examine.layoutManager = LinearLayoutManager(this)
        rlv_examine.addItemDecoration(
            RecycleViewDevider(
                this,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#f0f0f0")
            )
        )
        rlv_examine.adapter = examineAdapter
        examineAdapter.setOnItemClickListener(object : OnItemClickListener<ExamineItem> {
            override fun onItemClick(view: View, item: ExamineItem?, position: Int) {
                when (view.id) {
                    R.id.iv_add -> {
                        // With coupons, an add is allowed only while the cached total is below the
                        // coupon count. For example, with couponNum 3 and totalNum 3 the toast is
                        // shown and type_num stays the same. Without coupons, adds are not
                        // limited.
                        if (couponNum > 0) {
                            if (totalNum < couponNum) {
                                item!!.type_num += 1
                                examineAdapter.notifyItemChanged(position, item)
                                setTotalText(examineAdapter.calculateTotalPrice())
                            } else {
                                myToast("剩余次数不够啦，请使用后再购买")
                            }
                        } else {
                            item!!.type_num += 1
                            examineAdapter.notifyItemChanged(position, item)
                            setTotalText(examineAdapter.calculateTotalPrice())
                        }

                    }
                    R.id.iv_sub -> {
                        // Only lowers the count and recomputes the totals; this method puts no
                        // lower bound on type_num.
                        item!!.type_num -= 1
                        examineAdapter.notifyItemChanged(position, item)
                        setTotalText(examineAdapter.calculateTotalPrice())
                    }
                }
            }

        })
    }

    /**
     * These three fields cache the last values from setTotalText and onSuccess; the add check and
     * the tv_next extras read them instead of recomputing.
     */
    private var totalNum = 0
    private var totalPrice = 0.00
    private var couponNum = 0
    override fun onSuccess(data: ExamineListModel) {
        couponNum = data.coupon
        examineAdapter.setData(data.list)
        // With coupons left, the remaining count is shown; otherwise the price from the response
        // is shown.
        tv_examine_vip.text = "${if (data.coupon > 0) "剩余${data.coupon}条" else "¥${data.price}"}"
        setTotalText(examineAdapter.calculateTotalPrice())
        tv_examine_vip.visibility = View.VISIBLE
        data.image.let {
            ImageManager.loadImage(this, it, iv_examine_banner)
        }
    }

    /**
     * Expects the map to hold "total" as an Int and "total_price" as a Double; any other type
     * makes the cast throw.
     */
    override fun setTotalText(map: HashMap<String, Any>) {
        totalNum = map["total"] as Int
        val totalPriceStr = map["total_price"].toString()
        totalPrice = map["total_price"] as Double
        tv_total_num.text = "合计${totalNum}条审查内容"
        tv_tip.text = if (totalNum > 0) "合计费用" else "请选择审查内容"
        tv_total_num.visibility = if (totalNum > 0) View.VISIBLE else View.GONE
        tv_total_price.visibility = if (totalNum > 0) View.VISIBLE else View.GONE
        // While coupons are available, the price is shown struck through, which matches tv_next
        // setting every item's price to 0.00 in that case.
        if (couponNum > 0) {
            val sp = SpannableString("¥$totalPrice")
            // Strike through the currency sign and the whole price
            sp.setSpan(
                StrikethroughSpan(),
                0,
                totalPriceStr.length + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv_total_price.text = sp
        } else {
            tv_total_price.text = "¥$totalPrice"
        }
        if (couponNum > 0) {
            tv_coupon_num.visibility = View.VISIBLE
            tv_coupon_num.text = "使用$couponNum"+"条"
        } else {
            tv_coupon_num.visibility = View.GONE
        }
        // Next stays disabled until at least one item is selected.
        tv_next.isEnabled = if (totalNum > 0) true else false
    }


    @OnClick(R.id.iv_close, R.id.layout_vip, R.id.tv_next, R.id.tv_call, R.id.tv_pay_record)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close -> {
                finish()
            }
            R.id.layout_vip -> {
                // The first lambda requests login with code 15, the same code onLogin checks
                // before reloading the list; the second lambda opens the coupon screen.
                CommonUtil.isLogin(this, {
                    login(15)
                }) {
                    startActivity<ExamineCouponActivity>()
                }
            }
            R.id.tv_call -> {
                CommonUtil.callPhone(this, "4000000000", tipDialog!!)
            }
            R.id.tv_pay_record -> {
                startActivity<WebViewActivity>("url" to "https://app.example/h5/123.html")
            }
            R.id.tv_next -> {
                val orderConfigs = ArrayList<ExamineItem>()
                // The adapter's own items are changed in place (price and type) before they are
                // collected.
                examineAdapter.getDataList().forEach {
                    if (couponNum > 0) {
                        it.price = 0.00
                    }
                    // Derive the content type from the item name prefix
                    it.type = when {
                        it.name.startsWith("图文") -> 1
                        it.name.startsWith("视频") -> 2
                        it.name.startsWith("音频") -> 3
                        else -> 0
                    }
                    // Adds the same item object type_num times, so an item with type_num 2 appears
                    // twice in orderConfigs and an item with 0 does not appear.
                    for (i in 0 until it.type_num) {
                        orderConfigs.add(it)
                    }
                }
                // Passes the cached totals together with the coupon count, so the totals sent are
                // those from the last setTotalText call.
                startActivity<ExamineConfigureActivity>(
                    "configs" to orderConfigs,
                    "total" to totalNum,
                    "total_price" to totalPrice,
                    "coupon" to couponNum
                )
            }
        }
    }

    override fun onLogin(code: Int) {
        // Reloads the list only for the login started from layout_vip, so the coupon count and
        // prices update.
        if (code == 15) {
            mPresenter?.getExamineList()
        }
    }

    override fun onFailed(error: String) {

    }

    override fun getLayoutId(): Int = R.layout.activity_content_examine

    override fun onRefreshToken() {

    }

    @Subscribe
    fun onCreateOrderEvent(event: CreateOrderEvent) {
        // Reloads the list after an order is created, so quantities and coupons reflect the
        // server.
        if (event.code == 1003) {
            mPresenter?.getExamineList()
        }
    }

    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        // Reloads the list after a payment event with status 1006.
        if (event.status == 1006) {
            mPresenter?.getExamineList()
        }
    }

}

/*
 * Builds and submits a signature order from totals and item lists passed in the launching Intent,
 * then hands off to payment. initData reads the extras "totalMap", "details", "prints" and
 * "select_ids", fills the two item lists and the price labels, and asks the presenter for a
 * default address. The chosen address id a_ID is shared state: it is set by onDefaultAddress and
 * by the address-list result, updated or cleared by AddressEvent, and checked by the confirm
 * click. Confirming sends a_ID, the selected ids and the remark to the presenter, and onSuccess
 * then opens PayMethodActivity.
 */
package com.velrovo.smjc.ui.activity.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.SignatureOrderAdapter
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.adapter.monitor.MonitorServiceAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.AddressEvent
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.model.response.SignatureOrderItem
import com.velrovo.smjc.presenter.signature.SignatureCreateOrderPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.signature.SignatureCreateOrderView

import kotlinx.android.synthetic.main.activity_signature_create_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Implements SignatureCreateOrderView, so the presenter's results arrive through the overridden
 * onSuccess, onDefaultAddress and onFailed.
 */
class SignatureCreateOrderActivity : BaseActivity<SignatureCreateOrderView, SignatureCreateOrderPresenter>(), ToolBarManager, SignatureCreateOrderView {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // TO_ADDRESS_LIST matches the request code used when opening AddressListActivity. The !! throws if a
        // RESULT_OK reply carries no Intent.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.TO_ADDRESS_LIST) {
            // The cast to a non-null AddressItem throws if the "company" extra is absent.
            val companyItem = data!!.getSerializableExtra("company") as AddressItem
            a_ID = companyItem.a_id
            tv_company_name.text = companyItem.company_name
            // An empty phone_mob hides the phone line; onMessageEvent and onDefaultAddress follow
            // the same rule.
            if (companyItem.phone_mob.isEmpty()) {
                tv_company_mail.visibility = View.GONE
            } else {
                tv_company_mail.text = companyItem.phone_mob
                tv_company_mail.visibility = View.VISIBLE
            }
        }
    }

    @Subscribe
    fun onMessageEvent(event: AddressEvent) {
        // An edit only updates the labels when it names the address currently held in a_ID. Edits
        // to other addresses are ignored.
        when (event.eventCode) {
            AddressEvent.ADDRESS_REFRESH_EDIT -> {
                if (a_ID == event.a_id) {
                    a_ID = event.a_id
                    tv_company_name.text = event.company_name
                    if (event.phone_mob.isEmpty()) {
                        tv_company_mail.visibility = View.GONE
                    } else {
                        tv_company_mail.text = event.phone_mob
                        tv_company_mail.visibility = View.VISIBLE
                    }
                }
            }
            // A removal resets the labels whatever a_id the event carries, and sets a_ID to 0. The
            // confirm click then shows a toast until another address is picked.
            AddressEvent.ADDRESS_REMOVE -> {
                tv_company_name.text = "请先完善企业联系信息"
                tv_company_mail.visibility = View.GONE
                a_ID = 0
            }
        }
    }

    @OnClick(R.id.tv_remark, R.id.tv_confirm, R.id.tv_company_info)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_company_info -> {
                // The address list opens only through CommonUtil.isLogin. The current a_ID is
                // passed as the "a_id" extra.
                CommonUtil.isLogin(this) {
                    startActivityForResult<AddressListActivity>(RequestCode.TO_ADDRESS_LIST, "a_id" to a_ID)
                }
            }
            // Each click flips the remark panel between shown and hidden.
            R.id.tv_remark -> setRemarkIsShow(tv_remark_content.visibility != View.VISIBLE)
            R.id.tv_confirm -> {
                // An a_ID of 0 or below means no address has been chosen yet, so no request is
                // built.
                if (a_ID > 0) {
                    val request = CreateOrderRequest()
                    request.a_id = a_ID
                    // r_ids is lateinit and is set in initData. A confirm before that would throw
                    // UninitializedPropertyAccessException.
                    request.r_id = r_ids
                    request.remark = edt_remark.text.toString()
                    mPresenter.createSignatureOrder(request)
                } else {
                    myToast("请完善信息")
                }
            }
        }
    }

    /**
     * Sets the remark panel's visibility and swaps the trailing arrow to up when it is shown and
     * down when it is hidden.
     */
    override fun setRemarkIsShow(isShow: Boolean) {
        tv_remark_content.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_remark.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            resources.getDrawable(if (isShow) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null),
            null
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_signature_create_order
    }

    /**
     * The confirm button is enabled only while the checkbox with this library id is checked.
     */
    @OnCheckedChanged(com.chad.library.R.id.checkbox)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        if (view.id == com.chad.library.R.id.checkbox) {
            tv_confirm.isEnabled = isChecked
        }
    }

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private var a_ID: Int = 0
    private lateinit var r_ids: ArrayList<Int>
    /**
     * The order and print lists each get their own adapter instance, so the two lists can be
     * filled independently in initData.
     */
    private val orderDetailAdapter: SignatureOrderAdapter by lazy { SignatureOrderAdapter() }

    private val printDetailAdapter: SignatureOrderAdapter by lazy { SignatureOrderAdapter() }

    override fun backClick(view: View) {
        this.finish()
    }

    override fun createPresenter() = SignatureCreateOrderPresenter()

    override fun init() {
        initImmersionBar(R.color.white)
        initSignCreateOrderTooBar()
        initAdapter()
        TextColorUtil.matcherCreateOrder("《十目签章服务说明》", tv_tip) {
            startActivity<WebViewActivity>("url" to "https://api.service.example/h5/137.html")
        }
    }

    override fun initData() {
        // These unchecked casts throw if any of these extras is missing or has a different type.
        totalMap = intent.getSerializableExtra("totalMap") as HashMap<String, Any>
        val orderDetails = intent.getSerializableExtra("details") as ArrayList<SignatureOrderItem>
        val productDetails = intent.getSerializableExtra("prints") as ArrayList<SignatureOrderItem>
        // The !! throws if "select_ids" was not supplied.
        r_ids = intent.getIntegerArrayListExtra("select_ids")!!

        tv_order_title.text = "签章详情"
        tv_predict_num.text = "小计:${totalMap["total"]}份签章"
        tv_predict_title.text = "合计费用:"
        // whole part of the total price plus a fixed 20
        val price = (totalMap["total_price"].toString().toDouble().toInt() + 20).toDouble()
        tv_predict_price.text = "¥$price"
        tv_total_price.text = "¥$price"
        orderDetailAdapter.setData(orderDetails)
        printDetailAdapter.setData(productDetails)
        // The result arrives in onDefaultAddress, or in onFailed on error.
        mPresenter.getDefaultAddress(8)
    }

    var totalMap: HashMap<String, Any> = HashMap()

    private fun initAdapter() {
        // Service icons are laid out in a vertical grid with 5 columns.
        rlv_service.layoutManager = GridLayoutManager(myContext, 5, GridLayoutManager.VERTICAL, false)
        rlv_service.adapter = serviceAdapter

        rlv_order.layoutManager = LinearLayoutManager(this)
        // Both item lists use the same 12dp vertical spacing decoration.
        rlv_order.addItemDecoration(
            SpaceItemDecoration(
                0,
                DensityUtil.dp2px(this, 12f),
                true
            )
        )
        rlv_order.adapter = orderDetailAdapter

        rlv_print.layoutManager = LinearLayoutManager(this)
        rlv_print.addItemDecoration(
            SpaceItemDecoration(
                0,
                DensityUtil.dp2px(this, 12f),
                true
            )
        )
        rlv_print.adapter = printDetailAdapter
    }

    private val serviceAdapter by lazy { MonitorServiceAdapter(this, "8") }

    override fun onSuccess(order_id: Int, msg: String) {
        // The event goes to the default EventBus before the payment screen opens. This activity is
        // not finished here, so it stays on the back stack.
        EventBus.getDefault().post(
            CreateOrderRequest(
                1005
            )
        )
        // pay_price is the map's total_price value passed as-is, not the displayed price.
        startActivity<PayMethodActivity>(
            "pay_from" to 1008,
            "pay_price" to totalMap["total_price"],
            "order_id" to order_id
        )
    }

    override fun onDefaultAddress(data: DefauleAddressModel) {
        // The default address replaces whatever a_ID held before, including a choice already made
        // from the address list if this reply arrives later.
        a_ID = data.info.a_id
        tv_company_name.text = data.info.company_name

        if (data.info.phone_mob.isEmpty()) {
            tv_company_mail.visibility = View.GONE
        } else {
            tv_company_mail.text = data.info.phone_mob
            tv_company_mail.visibility = View.VISIBLE
        }

        // The same reply also supplies the HTML content for the remark panel.
        tv_remark_content.text = HtmlUtils.fromHtml(this, tv_remark_content, data.content)
    }

    override fun onFailed(error: String) {
        // Presenter errors are shown as a toast only; a_ID and the labels keep their current
        // values.
        myToast(error)
    }
}

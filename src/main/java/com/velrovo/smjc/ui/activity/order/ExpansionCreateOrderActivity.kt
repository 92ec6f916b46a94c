/*
 * Shows a confirmation screen for a storage expansion order and turns the user's choices into a
 * CreateOrderRequest. initData reads the totals map and line items from the Intent, renders them,
 * and asks the presenter for a default address, which comes back in onDefaultAddress. The selected
 * address id aID and the quantity count are shared state. aID is set by the default address, by an
 * address-list result or by an AddressEvent, and the confirm click reads both. On success it posts
 * a CreateOrderRequest with code 1004 on EventBus and opens PayMethodActivity with the price and
 * the returned order id.
 */
package com.velrovo.smjc.ui.activity.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.adapter.monitor.MonitorServiceAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.AddressEvent
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.model.response.ExpansionOrderItem
import com.velrovo.smjc.presenter.expansion.ExpansionCreateOrderPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.expansion.ExpansionCreateOrderView

import kotlinx.android.synthetic.main.activity_expansion_create_order.*
import kotlinx.android.synthetic.main.layout_order_expansion_list_item.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/*
* 空间扩容-创建订单页面
* */
class ExpansionCreateOrderActivity :
    BaseActivity<ExpansionCreateOrderView, ExpansionCreateOrderPresenter>(), ToolBarManager,
    ExpansionCreateOrderView {

    /**
     * Looked up lazily on first access, so the content view must already be set by then.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.tool_bar) }

    /**
     * Built lazily, on the first use inside initAdapter; the string argument is passed as it
     * stands.
     */
    private val serviceAdapter by lazy { MonitorServiceAdapter(this, "9") }

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): ExpansionCreateOrderPresenter {
        return ExpansionCreateOrderPresenter()
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initExpansionCreateOrderTooBar()
        initAdapter()
        TextColorUtil.run {
            // The lambda passed with the bracketed title and tv_tip opens WebViewActivity with a
            // "url" extra.
            matcherCreateOrder("《空间扩容服务说明》", tv_tip) {
                startActivity<WebViewActivity>("url" to "https://api.example/h5/121.html")
            }
        }

    }

    /**
     * Replaced in initData and read again in onSuccess for the "pay_price" extra.
     */
    var totalMap: HashMap<String, Any> = HashMap()

    override fun initData() {
        // Unchecked casts: a missing "totalMap" or "details" extra, or one of another type, throws
        // here.
        totalMap = intent.getSerializableExtra("totalMap") as HashMap<String, Any>
        val details = intent.getSerializableExtra("details") as ArrayList<ExpansionOrderItem>
        // The casts to Int require "total" to be stored as an Int; count later becomes the order's
        // qty.
        count = totalMap["total"] as Int
        tv_order_title.text = "扩容详情"
        // The same total fills both the count and the size, so a total of 3 shows "小计:3份/3G".
        tv_predict_num.text = "小计:" + totalMap["total"] + "份/" + (totalMap["total"] as Int) + "G"
        tv_predict_title.text = "合计费用:"
        tv_predict_price.text = "¥" + totalMap["total_price"]
        tv_total_price.text = "¥" + totalMap["total_price"]
        orderDetailAdapter.setData(details)
        // The result arrives asynchronously in onDefaultAddress, which sets aID.
        mPresenter.getDefaultAddress(7)
    }


    private val orderDetailAdapter: BaseAdapter<ExpansionOrderItem> =
        object : BaseAdapter<ExpansionOrderItem>() {
            override fun getLayoutId(): Int {
                return R.layout.layout_order_expansion_list_item
            }

            // Each row shows title, label and price, with the price prefixed, so a price of 30
            // shows "¥30".
            override fun onBindItemHolder(
                holder: BaseViewHolder,
                item: ExpansionOrderItem,
                p: Int
            ) {
                holder.run {
                    itemView.tv_title.text = item.title
                    itemView.tv_content.text = item.label
                    itemView.tv_price.text = "¥${item.price}"
                }
            }
        }

    private fun initAdapter() {
        // Five columns per row, scrolling vertically.
        rlv_service.layoutManager =
            GridLayoutManager(myContext, 5, GridLayoutManager.VERTICAL, false)
        rlv_service.adapter = serviceAdapter
        rlv_order.layoutManager = LinearLayoutManager(this)
        // The spacing is 12dp converted to pixels for the current screen density.
        rlv_order.addItemDecoration(
            SpaceItemDecoration(
                0,
                DensityUtil.dp2px(this, 12f), true
            )
        )
        rlv_order.adapter = orderDetailAdapter
    }

    @OnCheckedChanged(R.id.cb_filter)
    fun onChecked(button: CompoundButton, checked: Boolean) {
        when (button.id) {
            R.id.cb_filter
            -> {
                // Confirm can be pressed only while cb_filter is checked.
                tv_confirm.isEnabled = checked
            }
        }
    }

    /**
     * Also swaps the end drawable of tv_remark: ic_jb_up while the content is shown, ic_jb_down
     * while it is hidden.
     */
    override fun setRemarkIsShow(show: Boolean) {
        tv_remark_content.isVisible = show
        tv_remark.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            resources.getDrawable(if (show) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null),
            null
        )
    }

    /**
     * The activity stays open under the payment screen; pay_price comes from the totals map read
     * in initData.
     */
    override fun onSuccess(order_id: Int, msg: String) {
        EventBus.getDefault().post(CreateOrderRequest(1004))
        //成功
        startActivity<PayMethodActivity>(
            "pay_from" to 1007,
            "pay_price" to totalMap["total_price"],
            "order_id" to order_id
        )
    }

    override fun onFailed(error: String) {

    }

    private var aID: Int = 0
    /**
     * An empty phone hides tv_company_mail instead of showing blank text, and the remark body is
     * rendered from data.content as HTML.
     */
    override fun onDefaultAddress(data: DefauleAddressModel) {
        aID = data.info.a_id
        tv_company_name.text = data.info.company_name
        if (data.info.phone_mob.isEmpty()) {
            tv_company_mail.isGone = true
        } else {
            tv_company_mail.text = data.info.phone_mob
            tv_company_mail.isVisible = true
        }
        tv_remark_content.text = HtmlUtils.fromHtml(this@ExpansionCreateOrderActivity, tv_remark_content,data.content
    )
    }

    @OnClick(R.id.tv_remark, R.id.tv_confirm, R.id.tv_switch_address)
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_remark -> {
                // Passing the current hidden state toggles the remark: hidden becomes shown, and
                // shown becomes hidden.
                setRemarkIsShow(isRemarkHidden())
            }
            R.id.tv_confirm -> {
                // An aID of 0 means no address is chosen yet, so the order is blocked with a
                // toast.
                if (aID > 0) {
                    val request = CreateOrderRequest()
                    request.a_id = aID
                    request.remark = edt_remark.text.toString()
                    // dc_id is fixed at 60, and qty is the total read from the Intent.
                    request.dc_id = 60
                    request.qty = count
                    mPresenter.createExpansionOrder(request)
                } else {
                    myToast("请完善信息")
                }

            }
            R.id.tv_switch_address -> {
                // The address list opens only through CommonUtil.isLogin's callback; the current
                // aID is passed so the list can relate it to the chosen address.
                CommonUtil.isLogin(this) {
                    startActivityForResult<AddressListActivity>(
                        RequestCode.TO_ADDRESS_LIST,
                        "a_id" to aID
                    )
                }
            }
        }
    }

    private fun isRemarkHidden(): Boolean {
        return !(tv_remark_content.visibility == View.VISIBLE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave the current address untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.TO_ADDRESS_LIST -> { //地址
                    // An OK result for request TO_ADDRESS_LIST must carry an AddressItem under "company",
                    // otherwise this line throws.
                    val company = data!!.getSerializableExtra("company") as AddressItem
                    aID = company.a_id
                    tv_company_name.text = company.company_name
                    tv_company_mail.text = company.phone_mob
                    // Unlike onDefaultAddress, the phone view is shown here even if phone_mob is
                    // empty.
                    tv_company_mail.isVisible = true
                }
            }
        }
    }

    /**
     * Stays 0 until initData copies the total into it.
     */
    private var count = 0;

    /**
     * Keeps the shown address in step with edits and deletions of addresses.
     */
    @Subscribe
    fun onMessageEvent(event: AddressEvent) {
        when (event.eventCode) {
            AddressEvent.ADDRESS_REFRESH_EDIT -> { //编辑/修改 地址
                // An edit applies only when it concerns the address currently selected; edits to
                // other addresses are ignored.
                if (aID == event.a_id) {
                    aID = event.a_id
                    tv_company_name.text = event.company_name
                    if (event.phone_mob.isEmpty()) {
                        tv_company_mail.isGone = true
                    } else {
                        tv_company_mail.text = event.phone_mob
                        tv_company_mail.isVisible = true
                    }
                }
            }
            // Any removal clears the selection, whichever a_id was removed, so confirm is blocked
            // until another address is chosen.
            AddressEvent.ADDRESS_REMOVE -> {
                tv_company_name.text = "请先完善企业联系信息"
                tv_company_mail.isGone = true
                aID = 0
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_expansion_create_order
    }
}

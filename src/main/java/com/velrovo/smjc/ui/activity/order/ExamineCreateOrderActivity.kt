/*
 * Builds the order confirmation screen for an examine order from two static values on
 * ExamineConfigureActivity: the source list examine_data and the summary map totalMap. initData
 * turns that list into per-label groups of typed child counts for the order list, and fills the
 * material count and price labels from the map. The selected company id aID is set by the default
 * address result, by the address list result and by AddressEvent, and confirm sends a
 * CreateOrderRequest only while it is above zero. onSuccess closes the configure screen and goes
 * to a success or pay method screen based on couponNum.
 */
package com.velrovo.smjc.ui.activity.order

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnCheckedChanged
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.examine.ExamineOrderCreateAdapter
import com.velrovo.smjc.adapter.monitor.MonitorServiceAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.AddressEvent
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.model.itemmodel.ExamineDetailItem
import com.velrovo.smjc.model.itemmodel.ExamineOrderChildItem
import com.velrovo.smjc.model.itemmodel.ExamineOrderGroupItem
import com.velrovo.smjc.model.itemmodel.ExamineSourceItem
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.presenter.examine.ExamineCreateOrderPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.examine.ExamineConfigureActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.ui.activity.paymethod.PaySuccessActivity
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.examine.ExamineCreateOrderView
import kotlinx.android.synthetic.main.activity_examine_create_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Acts as its own view for ExamineCreateOrderPresenter, which gets the request from onClick and
 * answers through onDefaultAddress, onSuccess and onFailed.
 */
class ExamineCreateOrderActivity : BaseActivity<ExamineCreateOrderView, ExamineCreateOrderPresenter>(), ExamineCreateOrderView, ToolBarManager {
    /**
     * Id of the selected company address; 0 means none is selected, and confirm then shows a toast
     * instead of creating an order.
     */
    private var aID: Int = 0
    /**
     * Shares its items with ExamineConfigureActivity.examine_data, so assigning e.detail here also
     * changes the objects held there.
     */
    private lateinit var examineData: List<ExamineSourceItem>
    /**
     * Both this and examineData are lateinit, so the confirm branch of onClick only works once
     * initData has assigned them.
     */
    private lateinit var totalMap: HashMap<String, Any>
    /**
     * Read once from totalMap["coupon"]; a value above zero strikes through the total price and
     * sends onSuccess straight to PaySuccessActivity.
     */
    private var couponNum: Int = 0
    private val serviceAdapter by lazy { MonitorServiceAdapter(this, "7") }
    override fun getLayoutId() = R.layout.activity_examine_create_order

    override fun createPresenter() = ExamineCreateOrderPresenter()
    override fun onRefreshToken() {
    }

    override fun onLogin(code: Int) {
    }

    private val orderDetailAdapter by lazy { ExamineOrderCreateAdapter(this) }
    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.toolbar) }

    override fun backClick(v: View) {
        finish()
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initMonitorCreateOrderTooBar()
        initAdapter()
        TextColorUtil.matcherExamineCreateOrder(findViewById(R.id.tv_tip)) {
            startActivity<WebViewActivity>("url" to "https://api.example/h5/104.html")
        }
        initTitleDisplay()

    }

    private fun initTitleDisplay() {
        tv_order_title.text = "审查详情"
        tv_report_title.text = "审查报告"
        tv_report_dz.text = "电子报告    免费"
    }

    override fun initData() {
        // initData replaces each detail list with only its entries of type above zero; a type of 0
        // or below is dropped before counting.
        examineData = ExamineConfigureActivity.examine_data
        examineData.forEach { e ->
            val list = e.detail.filter { it.type > 0 }
            e.detail = list.toMutableList()
        }
        val detailList = ArrayList<ExamineOrderGroupItem>()
        // Builds one group per source item. For detail types [1, 1, 3], the loop over 1..4 adds
        // two child rows: count 2 for type 1 and count 1 for type 3. Types with no entries add no
        // row, and any type above 4 is not counted.
        examineData.forEach { e ->
            val item = ExamineOrderGroupItem()
            item.title = e.label
            item.price = e.price
            val list = ArrayList<ExamineOrderChildItem>()
            (1..4).forEach {
                val childItem = e.detail.filter { c -> c.type == it }
                if (childItem.isNotEmpty()) {
                    when (it) {
                        1 -> {
                            list.add(ExamineOrderChildItem("图片", childItem.size))
                        }
                        2 -> {
                            list.add(ExamineOrderChildItem("视频", childItem.size))
                        }
                        3 -> {
                            list.add(ExamineOrderChildItem("音频", childItem.size))
                        }
                        4 -> {
                            list.add(ExamineOrderChildItem("文字", childItem.size))
                        }
                    }

                }
            }
            item.list = list
            detailList.add(item)
        }
        totalMap = ExamineConfigureActivity.totalMap
        // The casts here and on the "total" and "is_empty" lines throw if the key is missing or
        // holds a different type.
        couponNum = totalMap["coupon"] as Int
        tv_predict_num.text = Html.fromHtml("小计：<font color='#333333'>${totalMap["total"]}</font>个素材")
        tv_total_num.text = "合计${totalMap["total"]}个素材"
        tv_predict_price.text = "¥${totalMap["total_price"]}"
        // With a coupon, the total price is struck through and the coupon label is built from the
        // "total" entry. Without one, the coupon label is hidden and the price is shown plain.
        if (couponNum > 0) {
            val spannableStringBuilder = SpannableString("¥${totalMap["total_price"]}")
            spannableStringBuilder.setSpan(StrikethroughSpan(), 0, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tv_total_price.text = spannableStringBuilder
            tv_coupon_num.text = if((totalMap["total"] as Int)>0)"使用${totalMap["total"]}条" else "0条"
        } else {
            tv_coupon_num.visibility = View.GONE
            tv_total_price.text = "¥${totalMap["total_price"]}"
        }
        layout_email.visibility = if (totalMap["is_empty"] as Boolean) View.VISIBLE else View.GONE
        orderDetailAdapter.setData(detailList)
        layout_report_wj.visibility = View.GONE
        // Asks the presenter for the default address; the reply is shown by onDefaultAddress.
        mPresenter.getDefaultAddress(3)
    }

    private fun initAdapter() {
        // Service items are laid out in a vertical grid of five columns, and the order groups in a
        // plain vertical list.
        rlv_service.layoutManager = GridLayoutManager(myContext, 5, GridLayoutManager.VERTICAL, false)
        rlv_service.adapter = serviceAdapter
        rlv_order.layoutManager = LinearLayoutManager(this)
        rlv_order.adapter = orderDetailAdapter
    }

    /**
     * Sets aID and shows the company name and phone. An empty phone hides the phone view rather
     * than showing a blank line, the same rule used in onActivityResult and onMessageEvent.
     */
    override fun onDefaultAddress(data: DefauleAddressModel) {
        aID = data.info.a_id
        tv_company_name.text = data.info.company_name
        if (data.info.phone_mob.isEmpty()) {
            tv_company_mail.visibility = View.GONE
        } else {
            tv_company_mail.text = data.info.phone_mob
            tv_company_mail.visibility = View.VISIBLE
        }
        tv_remark_content.text = HtmlUtils.fromHtml(this, tv_remark_content, data.content)
    }


    override fun onSuccess(order_id: Int, msg: String) {
        // ExamineConfigureActivity is closed before navigating, so back from the next screen does
        // not return to configuration.
        AppManager.getInstance().finishActivity(ExamineConfigureActivity::class.java)
        EventBus.getDefault().post(CreateOrderEvent(1003))
        // With a coupon the order goes directly to the success screen; otherwise PayMethodActivity
        // gets the order id and a pay price of "0".
        if(couponNum>0){
            startActivity<PaySuccessActivity>("pay_from" to 1005,"order_from" to 1)
        }else{
            startActivity<PayMethodActivity>("order_id" to order_id,"pay_from" to 1005,"pay_price" to "0","order_from" to 1)
        }

    }


    override fun onFailed(error: String) {
        myToast(error)
    }


    /**
     * Shows or hides the remark content and swaps the end drawable between the up and down arrow.
     * The tv_remark click passes the opposite of the current visibility, so each click toggles it.
     */
    override fun setRemarkIsShow(isShow: Boolean) {
        tv_remark_content.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_remark.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(if (isShow) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null), null)
    }

    @OnClick(R.id.tv_company_name, R.id.tv_confirm, R.id.tv_remark)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_company_name -> {
                CommonUtil.isLogin(this) {
                    // Request code TO_ADDRESS_LIST must match the check in onActivityResult, or the picked
                    // company is ignored.
                    startActivityForResult<AddressListActivity>(RequestCode.TO_ADDRESS_LIST, "a_id" to aID)
                }
            }
            R.id.tv_confirm -> {
                // When the user is not logged in, the first lambda calls login(25); the order is
                // only built in the second lambda.
                CommonUtil.isLogin(this, {
                    login(25)
                }) {
                    if (aID > 0) {
                        val request = CreateOrderRequest()
                        request.a_id = aID
                        request.om_type = "0"
                        request.remark = edt_remark.text.toString()
                        request.report_number = 1
                        // toString means a missing "channel" or "range" key is sent as the text
                        // "null" rather than failing.
                        request.channel =totalMap["channel"].toString()
                        request.scope =totalMap["range"].toString()
                        // Overwrites the report_number of 1 set above; the checked state of
                        // check_paper decides the value sent.
                        request.report_number =  if(check_paper.isChecked)1 else 0
                        val detailList = ArrayList<ExamineSourceItem>()
                        // Stamps each detail with its group label and keeps only entries of type
                        // above zero. Because e.detail is reassigned on the shared items, the
                        // filtered lists persist after this click.
                        examineData.forEach {e->
                            val list = ArrayList<ExamineDetailItem>()
                            e.detail.forEach {
                                it.label = e.label
                                if(it.type>0)list.add(it)
                            }
                            e.detail = list
                            detailList.add(e)
                        }
                        request.censor_detail = detailList
                        mPresenter.createOrder(request)
                    } else {
                        myToast("请完善信息")
                    }
                }
            }
            R.id.tv_remark -> setRemarkIsShow(tv_remark_content.visibility != View.VISIBLE)
        }
    }

    @OnCheckedChanged(R.id.check_protocol)
    fun onChecked(view: CompoundButton, checked: Boolean) {
        when (view.id) {
            R.id.check_protocol -> {
                // Confirm is enabled only while check_protocol is checked.
                tv_confirm.isEnabled = checked
            }
        }
    }

    /**
     * A result for TO_ADDRESS_LIST must carry an AddressItem under "company". A null Intent or a missing extra
     * fails here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for TO_ADDRESS_LIST is handled; cancelled results and other request
        // codes leave aID and the shown company unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.TO_ADDRESS_LIST) {
            val item = data!!.getSerializableExtra("company") as AddressItem
            aID = item.a_id
            tv_company_name.text = item.company_name
            if (item.phone_mob.isEmpty()) {
                tv_company_mail.visibility = View.GONE
            } else {
                tv_company_mail.text = item.phone_mob
                tv_company_mail.visibility = View.VISIBLE
            }
        }
    }


    @Subscribe
    fun onMessageEvent(event: AddressEvent) {
        // Event ADDRESS_REFRESH_EDIT refreshes the shown contact only for the address already selected. Event ADDRESS_REMOVE
        // clears the selection, so confirm shows a toast until another company is chosen.
        when (event.eventCode) {
            AddressEvent.ADDRESS_REFRESH_EDIT -> {
                if (aID == event.a_id) {
                    aID = event.a_id
                    tv_company_name.text = event.company_name
                    if (event.phone_mob.isEmpty()) {
                        tv_company_mail.visibility = View.GONE
                    } else {
                        tv_company_mail.text = event.phone_mob
                        tv_company_mail.visibility = View.VISIBLE
                    }
                }
            }
            AddressEvent.ADDRESS_REMOVE -> {
                // Resets the company label to a prompt text and hides the phone, matching the
                // cleared aID.
                tv_company_name.text = "请先完善企业联系信息"
                tv_company_mail.visibility = View.GONE
                aID = 0
            }
        }
    }
}

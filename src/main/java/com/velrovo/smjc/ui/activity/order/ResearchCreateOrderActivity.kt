/*
 * Drives a screen that confirms a research order before it is submitted. The list of detail items
 * and a totals map arrive as intent extras and are shown in two lists and a price summary. The
 * selected company contact is tracked in aID, which can come from three places: the presenter's
 * default address, the address picker result, or EventBus address events. Submitting builds a
 * CreateOrderRequest through the presenter, and on success the screen hands over to the report
 * detail screen. initAdapter must run before initData, because initData fills orderDetailsAdapter.
 */
package com.velrovo.smjc.ui.activity.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnCheckedChanged
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorServiceAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.AddressEvent
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.request.DetailItem
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.presenter.reseach.ResearchCreateOrderPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.research.ResearchCreateOrderView
import kotlinx.android.synthetic.main.layout_market_order_dimension_item.view.*
import kotlinx.android.synthetic.main.layout_research_create_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class ResearchCreateOrderActivity : BaseActivity<ResearchCreateOrderView, ResearchCreateOrderPresenter>(),
        ToolBarManager,ResearchCreateOrderView {
    /**
     * Holds the detail items read from the "type_data" extra; they are shown in rlv_order and also
     * sent unchanged as advisory_detail on submit.
     */
    private lateinit var details: MutableList<DetailItem>
    /**
     * Holds the "total" and "total_price" entries from the "totalMap" extra; both are only
     * formatted into text.
     */
    private lateinit var totalMap: HashMap<String, Any>

    /**
     * Holds the id of the chosen contact address, with 0 meaning none is chosen; confirm only
     * builds a request when this is above 0.
     */
    private var aID = 0

    private val serviceAdapter: MonitorServiceAdapter by lazy { MonitorServiceAdapter(this, "5") }

    /**
     * Assigned in initAdapter, so any use before init has run would throw as uninitialised.
     */
    private lateinit var orderDetailsAdapter: BaseAdapter<DetailItem>
    override fun getLayoutId(): Int {
        return R.layout.layout_research_create_order
    }

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun backClick(view: View) {
        finish()
    }
    override fun createPresenter(): ResearchCreateOrderPresenter {
        return ResearchCreateOrderPresenter()
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        initImmersionBar(R.color.white)
        initMonitorCreateOrderTooBar()
        initAdapter()
        val tv_tip: TextView = findViewById(R.id.tv_tip)
        // The callback passed here opens the web page when the matched part of the tip text is
        // tapped.
        TextColorUtil.matcherResearchCreateOrder(tv_tip) {
            startActivity<WebViewActivity>("url" to  "https://api.example/h5/109.html")
        }
        initTitleDisplay()
    }

    private fun initTitleDisplay() {
        tv_order_title.text  = "研究详情"
        tv_report_title.text = "研究报告"
        tv_predict_title.text = "合计费用预估："
        report_total_price.text = "预估费用："

    }

    /**
     * Both extras are cast without a check, so a missing or differently typed extra fails here
     * with an exception.
     */
    override fun initData() {
        details = intent.getSerializableExtra("type_data") as MutableList<DetailItem>
        totalMap = intent.getSerializableExtra("totalMap") as HashMap<String, Any>
        val color = Color.parseColor("#333333")
        // With total 3, s is the subtotal sentence and content is "3" plus the fixed suffix; that
        // suffix part is what gets styled inside s. A missing "total" key would print "null" in
        // both strings.
        val s = "小计：${totalMap["total"]}项研究事项"
        val content = totalMap["total"].toString() + "项研究事项"
        val matcher = TextColorUtil.matcherSearchText(color, s, content, 1.1f, 1)
        tv_predict_num.text = matcher
        tv_predict_price.text = "¥${totalMap["total_price"]}起"

        tv_total_price.text = "¥${totalMap["total_price"]}起"

        tv_order_title.text = "研究详情"
        layout_report_wj.visibility = View.GONE
        // Uses the adapter built in initAdapter, which is why init has to run first.
        orderDetailsAdapter.setData(details)
        // The answer comes back through onDefaultAddress or onFailed.
        mPresenter.getDefaultAddress(5)
    }

    private fun initAdapter() {

        // Lays out the service items five per row.
        rlv_service.layoutManager = GridLayoutManager(myContext, 5,
                GridLayoutManager.VERTICAL, false)
        rlv_service.adapter = serviceAdapter
        rlv_order.layoutManager = LinearLayoutManager(this)
        orderDetailsAdapter = object : BaseAdapter<DetailItem>() {
            override fun onBindItemHolder(holder: BaseViewHolder, item: DetailItem, position: Int) {
                holder.itemView.tv_dimension_name.text = item.title
                holder.itemView.tv_dimension_num.text = "¥${item.price}起"
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_market_order_dimension_item
            }

        }
        rlv_order.adapter = orderDetailsAdapter
    }

    /**
     * Posts CreateOrderEvent so other listeners can react, then opens the report detail for the
     * new order and closes this screen so that going back does not return to a submitted form.
     */
    override fun onSuccess(order_id: Int, msg: String) {
        EventBus.getDefault().post(CreateOrderEvent(1002))
        startActivity<ResearchOrderReportDetailActivity>("order_id" to order_id, "order_from" to 1)
        finish()
    }

    /**
     * Sets aID from the default address, which makes confirm able to submit. The phone line is
     * hidden when it is empty, the same rule used by the picker result and the edit event.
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

    override fun onFailed(error: String) {
        myToast(error)
    }
    /**
     * Returns true whenever the remark content is not VISIBLE, whether it is GONE or INVISIBLE.
     */
    private fun isRemarkHidden(activity: ResearchCreateOrderActivity): Boolean {
        return !(activity.tv_remark_content.visibility == View.VISIBLE)

    }
    /**
     * Keeps the arrow icon matched to the content state: up when shown, down when hidden.
     */
    override fun setRemarkIsShow(isShow: Boolean) {

        if (isShow) {
            tv_remark_content.visibility = View.VISIBLE
            tv_remark.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    null,
                    resources.getDrawable(R.drawable.ic_jb_up, null),
                    null)
        } else {
            tv_remark_content.visibility = View.GONE
            tv_remark.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    null,
                    resources.getDrawable(R.drawable.ic_jb_down, null),
                    null)
        }
    }

    override fun onRefreshToken() {

    }

    @OnCheckedChanged(R.id.check_authorization)
    fun onChecked(cb: CompoundButton,isChecked: Boolean) {
        if (cb.id == R.id.check_authorization) {
            tv_confirm.isEnabled = isChecked
        }
    }


    @OnClick(R.id.layout_support, R.id.tv_confirm, R.id.tv_remark)
    fun onClick(v: View) {
        when (v.id) {
            R.id.layout_support -> {
                CommonUtil.isLogin(this@ResearchCreateOrderActivity, {
                    startActivityForResult<AddressListActivity>(RequestCode.TO_ADDRESS_LIST, "a_id" to aID)
                })
            }
            R.id.tv_confirm -> {
                // Of the two lambdas, the first calls login and the second builds and submits the
                // request.
                CommonUtil.isLogin(this@ResearchCreateOrderActivity, {
                    login(5)
                }, {

                    if (aID > 0) {
                        val request = CreateOrderRequest()
                        request.a_id = aID
                        request.advisory_detail = details
                        request.om_type = "0"
                        request.remark = edt_remark.text.toString()
                        // A checked paper box maps to 1 and an unchecked one to 0.
                        request.report_number = if (check_paper.isChecked){1}else{0}
                        mPresenter.createOrder(request)
                    } else {
                        // Shown when aID is still 0, either because no default address loaded or
                        // because it was removed.
                        myToast("请完善信息")
                    }
                })

            }
            R.id.tv_remark ->{
                // Passing the hidden state toggles the remark: hidden content is shown, and
                // visible content is hidden.
                setRemarkIsShow(isRemarkHidden(this))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the current address stays.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.TO_ADDRESS_LIST -> {
                    // Request code TO_ADDRESS_LIST matches the startActivityForResult call for layout_support.
                    // The result must carry an AddressItem under "company".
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
                else -> {
                }
            }
        }

    }


    @Subscribe
    fun onMessageEvent(event: AddressEvent) {
        when (event.eventCode) {
            AddressEvent.ADDRESS_REFRESH_EDIT -> {
                // Only an edit to the address already selected changes the display; edits to other
                // addresses are ignored.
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
            // Any removal resets the selection, whichever a_id was removed, so the user must
            // choose an address again before confirm can submit.
            AddressEvent.ADDRESS_REMOVE ->{
                tv_company_name.text = "请先完善企业联系信息"
                tv_company_mail.visibility = View.GONE
                aID = 0
            }
            else -> {
            }
        }

    }
}

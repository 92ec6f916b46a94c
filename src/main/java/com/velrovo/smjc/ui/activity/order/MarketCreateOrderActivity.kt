/*
 * Shows a market-survey order summary built from three serializable extras in the launching
 * Intent, lets the user choose a contact address and submits a CreateOrderRequest through the
 * presenter. Control runs through init, which sets up the toolbar, adapters, tip link and titles,
 * and then initData, which fills the lists and asks for the default address. Results come back
 * through the view callbacks onDefaultAddress, onSuccess and onFailed. The field aID is shared
 * state, set by the default address, the address-list result and address events, and confirm
 * builds a request only when aID is above zero.
 */
package com.velrovo.smjc.ui.activity.order

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.OnTextChanged
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorOrderCreateAdapter
import com.velrovo.smjc.adapter.monitor.MonitorServiceAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.AddressEvent
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.request.DimensionItem
import com.velrovo.smjc.model.request.RegionItem
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.model.response.MarketBrandItem
import com.velrovo.smjc.presenter.order.MarketCreateOrderPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.market.MarketCarActivity
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.order.MarketCreateOrderView
import kotlinx.android.synthetic.main.layout_market_create_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * The activity is its own MarketCreateOrderView, so the overrides below are where presenter
 * results and view commands such as setRemarkIsShow arrive.
 */
class MarketCreateOrderActivity : BaseActivity<MarketCreateOrderView, MarketCreateOrderPresenter>(), ToolBarManager, MarketCreateOrderView {
    override fun onLogin(code: Int) {
    }

    /**
     * Assigned in initAdapter, which initData needs to have run first, because initData calls
     * dimensionAdapter.setData; reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dimensionAdapter: BaseAdapter<MarketBrandItem>
    /**
     * Used twice, for the dimension count shown on screen and to build type_list when the order is
     * confirmed.
     */
    private lateinit var dimensions: List<MarketBrandItem>
    /**
     * Passed unchanged into region_list of the request and shown through orderRegionAdapter.
     */
    private lateinit var regions: MutableList<RegionItem>
    /**
     * Only the keys "total" and "total_price" are read, and only for display; a missing key prints
     * as "null" in the string templates.
     */
    private lateinit var totalMap: HashMap<String, Any>
    /**
     * Both adapters are built lazily on first access, which happens in initAdapter.
     */
    private val serviceAdapter: MonitorServiceAdapter by lazy {
        MonitorServiceAdapter(this, "3")
    }
    private val orderRegionAdapter: MonitorOrderCreateAdapter by lazy {
        MonitorOrderCreateAdapter(this)
    }
    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): MarketCreateOrderPresenter = MarketCreateOrderPresenter()

    override fun getLayoutId(): Int = R.layout.layout_market_create_order

    /**
     * The tip link opens WebViewActivity with a fixed page address; initAdapter must come before
     * initData uses the adapters.
     */
    override fun init() {
        initImmersionBar(R.color.white)
        initMonitorCreateOrderTooBar()
        initAdapter()
        TextColorUtil.matcherMarketCreateOrder(tv_tip) {
            startActivity<WebViewActivity>("url" to "https://api.company.example/h5/107.html")
        }
        initTitleDisplay()
    }

    /**
     * Setting these texts in code replaces whatever the shared layout holds, so the same layout
     * can read as a survey order.
     */
    private fun initTitleDisplay() {
        tv_describe_title.text = "调研详情"
        tv_order_title.text = "调研方式"

        tv_report_title.text = "调研报告"
    }

    /**
     * The extra keys must match what the launching screen puts in; a missing or differently typed
     * extra makes the cast fail here.
     */
    override fun initData() {
        dimensions = intent.getSerializableExtra("dimension_data") as List<MarketBrandItem>
        regions = intent.getSerializableExtra("method_data") as MutableList<RegionItem>
        totalMap = intent.getSerializableExtra("totalMap") as HashMap<String, Any>
        // For example, three dimensions give "共3个调研维度".
        tv_describe_content.text = "共" + dimensions.size + "个调研维度"
        // With total 200 and total_price 50 the lines read "小计：200份问卷" and "¥50"; the predicted
        // and total price always show the same value.
        tv_predict_num.text = "小计：${totalMap["total"]}份问卷"
        tv_predict_price.text = "¥${totalMap["total_price"]}"
        tv_total_price.text = "¥${totalMap["total_price"]}"
        orderRegionAdapter.setData(regions)
        dimensionAdapter.setData(dimensions)
        // The answer arrives in onDefaultAddress and sets aID.
        mPresenter.getDefaultAddress(4)
    }

    private fun initAdapter() {
        // Service icons are laid out five per row, scrolling vertically.
        rlv_service.layoutManager = GridLayoutManager(myContext, 5, RecyclerView.VERTICAL, false)
        rlv_service.adapter = serviceAdapter
        rlv_detail.layoutManager = LinearLayoutManager(this)
        // Each row shows the dimension title and its question count; a count of 12 shows "12个问题".
        dimensionAdapter = object : BaseAdapter<MarketBrandItem>() {
            override fun onBindItemHolder(holder: BaseViewHolder, item: MarketBrandItem, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_dimension_name).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tv_dimension_num).text = item.count.toString() + "个问题"
            }

            override fun getLayoutId(): Int = R.layout.layout_market_order_dimension_item

        }
        rlv_detail.adapter = dimensionAdapter
        rlv_order.layoutManager = LinearLayoutManager(this)
        rlv_order.adapter = orderRegionAdapter
    }

    /**
     * The cart screen is closed, other listeners are told through CreateOrderEvent, and then the
     * report detail opens for the new order_id before this screen finishes.
     */
    override fun onSuccess(order_id: Int, msg: String) {
        AppManager.getInstance().finishActivity(MarketCarActivity::class.java)
        EventBus.getDefault().post(CreateOrderEvent(1001))
        startActivity<MarketOrderReportDetailActivity>("order_id" to order_id, "order_from" to 1)
        finish()
    }

    /**
     * Zero means no address is chosen; confirm refuses to build a request until this is above
     * zero.
     */
    private var aID = 0
    override fun onDefaultAddress(data: DefauleAddressModel) {
        this.aID = data.info.a_id
        tv_company_name.text = data.info.company_name
        // An empty phone hides the phone line rather than showing a blank; the same rule is
        // repeated for address results and edit events.
        if (data.info.phone_mob.isEmpty()) {
            tv_company_mail.visibility = View.GONE
        } else {
            tv_company_mail.text = data.info.phone_mob
            tv_company_mail.visibility = View.VISIBLE
        }
        // The remark text comes from the server as HTML and is rendered into the view.
        tv_remark_content.text = HtmlUtils.fromHtml(this@MarketCreateOrderActivity, tv_remark_content, data.content)
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * Token refresh starts login with its own code, separate from the 26 used when confirming.
     */
    override fun onRefreshToken() {
        login(5)
    }

    @OnClick(R.id.cl_address, R.id.tv_add, R.id.tv_reduce, R.id.tv_confirm, R.id.tv_remark)
    fun onClick(view: View) {
        when (view.id) {
            R.id.cl_address -> {
                CommonUtil.isLogin(this, {
                    // Request code TO_ADDRESS_LIST must match the branch in onActivityResult that reads the
                    // chosen company.
                    startActivityForResult<AddressListActivity>(RequestCode.TO_ADDRESS_LIST, "a_id" to aID)
                })

            }
            // Adds one to the copy count, so "3" becomes "4"; an empty field is left empty.
            R.id.tv_add -> {
                val text = edt_paper.text
                if (text.isNotEmpty()) {
                    edt_paper.setText((edt_paper.text.toString().toInt() + 1).toString())
                }
            }
            // Subtracts only while the count is above 1, so "2" becomes "1", but "1" or an empty
            // field shows the toast instead, and this button never takes the count below 1.
            R.id.tv_reduce -> {
                val text = edt_paper.text
                if (text.isNotEmpty() && edt_paper.text.toString().toInt() > 1) {
                    edt_paper.setText((edt_paper.text.toString().toInt() - 1).toString())
                } else {
                    myToast("至少选择1份")
                }
            }
            // Inside the last block passed to CommonUtil.isLogin, the request is built only when
            // an address is selected, and the user is otherwise asked to complete the information.
            R.id.tv_confirm -> {
                CommonUtil.isLogin(this, { login(26) }, {
                    if (aID > 0) {
                        val request = CreateOrderRequest()
                        request.a_id = aID
                        request.region_list = regions
                        request.om_type = "0"
                        request.remark = edt_remark.text.toString()
                        // Each check box is sent as 1 when checked and 0 when not.
                        request.need_doc = if (check_wj.isChecked) 1 else 0
                        request.report_number = if (check_paper.isChecked) 1 else 0
                        val typeList = ArrayList<DimensionItem>()
                        // Copies count, m_id and title from each dimension, in list order, into
                        // the request's item type.
                        dimensions.forEach {
                            typeList.add(DimensionItem(it.count, it.m_id, it.title))
                        }
                        request.type_list = typeList
                        mPresenter.createOrder(request)
                    } else {
                        myToast("请完善信息")
                    }
                })
            }
            // Toggles the remark against its current visibility, so each tap flips it.
            R.id.tv_remark -> {
                val remarkIsShow = tv_remark_content.visibility == View.VISIBLE
                setRemarkIsShow(!remarkIsShow)
            }
        }
    }

    /**
     * Keeps the remark visibility and the arrow icon in step, with the up arrow when shown and the
     * down arrow when hidden.
     */
    override fun setRemarkIsShow(isShow: Boolean) {
        tv_remark_content.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_remark.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(if (isShow) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null), null)
    }

    /**
     * Only the agreement checkbox acts here, by enabling confirm; the other two are read at
     * confirm time through isChecked.
     */
    @OnCheckedChanged(R.id.check_wj, R.id.check_paper, R.id.checkbox)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        when (view.id) {
            R.id.checkbox -> tv_confirm.isEnabled = isChecked
        }
    }

    @OnTextChanged(R.id.edt_remark)
    fun afterTextChanged(text: Editable) {
        text.length
    }

    /**
     * Only RESULT_OK results are handled, and the address-list branch expects an AddressItem under
     * the "company" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.TO_ADDRESS_LIST -> {
                    val company = data!!.getSerializableExtra("company") as AddressItem
                    // Picking an address replaces aID, so the next confirm uses this company.
                    this.aID = company.a_id
                    tv_company_name.text = company.company_name
                    if (company.phone_mob.isEmpty()) {
                        tv_company_mail.visibility = View.GONE
                    } else {
                        tv_company_mail.text = company.phone_mob
                        tv_company_mail.visibility = View.VISIBLE
                    }
                }
            }
        }

    }

    /**
     * Handles AddressEvent posted through EventBus; codes other than the two below are ignored.
     */
    @Subscribe
    fun onMessageEvent(event: AddressEvent) {
        when (event.eventCode) {
            // Code ADDRESS_REMOVE clears the shown address and resets aID to 0, which blocks confirm until
            // another address is picked.
            AddressEvent.ADDRESS_REMOVE -> {
                tv_company_name.text = "请先完善企业联系信息"

                tv_company_mail.visibility = View.GONE
                this.aID = 0
            }
            AddressEvent.ADDRESS_REFRESH_EDIT -> {
                // Code ADDRESS_REFRESH_EDIT refreshes the name and phone only when the event refers to the address
                // already selected here. Other addresses are ignored.
                if (aID == event.a_id) {
                    this.aID = event.a_id
                    tv_company_name.text = event.company_name
                    if (event.phone_mob.isEmpty()) {
                        tv_company_mail.visibility = View.GONE
                    } else {
                        tv_company_mail.text = event.phone_mob
                        tv_company_mail.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}

package com.velrovo.smjc.ui.activity.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.OnTextChanged

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorOrderCreateAdapter
import com.velrovo.smjc.adapter.monitor.MonitorServiceAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.AddressEvent
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.request.RegionItem
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.presenter.monitor.MonitorCreateOrderPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.monitor.MonitorCarActivity
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.monitor.MonitorCreateOrderView

import kotlinx.android.synthetic.main.layout_monitor_create_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class MonitorCreateOrderActivity : BaseActivity<MonitorCreateOrderView, MonitorCreateOrderPresenter>(), ToolBarManager, MonitorCreateOrderView {
    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.toolbar) }
    /**
     * 选择服务类型
     */
    private val serviceAdapter: MonitorServiceAdapter by lazy {
        MonitorServiceAdapter(this,"1")
    }
    /**
     * Address ID of the selected company contact; 0 means none is selected, and tv_confirm refuses
     * to build an order until it is above 0.
     */
    private var aID: Int = 0//收货地址ID
    /**
     * 点位详情
     */
    private val orderRegionAdapter: MonitorOrderCreateAdapter by lazy {
        MonitorOrderCreateAdapter(this)
    }
    private lateinit var regions: List<RegionItem>//针对相同点位数和份数选中商品
    /**
     * Read from the launching intent, it must hold "total" (the number of points) and
     * "total_price" (a Double); both are read again on each price recalculation.
     */
    private lateinit var totalMap: HashMap<String, Any>//总计价格map
    /**
     * BaseActivity calls this to build the presenter; address and order results come back through
     * the MonitorCreateOrderView callbacks below.
     */
    override fun createPresenter(): MonitorCreateOrderPresenter {
        return MonitorCreateOrderPresenter()
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun getLayoutId(): Int
        = R.layout.layout_monitor_create_order

    /**
     * Hides the remark content at start, so the first tap on tv_remark shows it.
     */
    override fun init() {
        initImmersionBar(R.color.white)
        initMonitorCreateOrderTooBar()
        initAdapter()
        val tvTip = findViewById<TextView>(R.id.tv_tip)
        TextColorUtil.matcherMonitorCreateOrder(tvTip) {
            startActivity<WebViewActivity>("url" to "https://api.example/h5/111.html")
        }
        setRemarkIsShow(false)
    }

    private fun initAdapter() {
        //设置服务类型RecyclerView
        rlv_service.layoutManager = GridLayoutManager(myContext, 5, GridLayoutManager.VERTICAL, false)
        rlv_service.adapter = serviceAdapter
        //设置初始化点位详情
        rlv_order.layoutManager = LinearLayoutManager(this)
        rlv_order.adapter = orderRegionAdapter
    }

    override fun initData() {
        // MonitorCreateOrder is a process-wide object, so the count must be reset before summing,
        // or a previous screen's total would be added to this one.
        MonitorCreateOrder.all = 0
        regions = intent.getSerializableExtra("regions") as MutableList<RegionItem>//返回选中的点位详情集合（相同点位数和份数）
        totalMap = intent.getSerializableExtra("totalMap") as HashMap<String, Any>
        // Each region's number is multiplied by every detail's qty and summed. For example, a
        // region with number 2 and details of qty 1 and 3 adds 2*1 + 2*3 = 8 pictures.
        regions.forEachIndexed { index, regionItem ->
            regionItem.detail.forEachIndexed { index, detailItem ->
                MonitorCreateOrder.all += regionItem.number * detailItem.qty//计算总的画面数
            }
        }
        tv_predict_num.text = Html.fromHtml("小计：<font color='#333333'>${totalMap["total"]}</font>点位 共<font color='#333333'>${MonitorCreateOrder.all}</font>个画面")
        tv_predict_price.text = "¥" + totalMap["total_price"]//总价格
        // This cast needs "total_price" to be stored as a Double; the text lines around it only
        // use its string form.
        MonitorCreateOrder.total_price = totalMap["total_price"] as Double//总价格
        tv_total_num.text = totalMap["total"].toString() + "个点位"//小计
        // The starting total assumes the 500 fee of the electronic report. For example, a
        // total_price of 1200.0 shows ¥1700.0.
        tv_total_price.text = "¥" + (totalMap["total_price"].toString().toDouble() + 500)//合计

        // The report price is one copy count times (pictures * 5 + 500). With 8 pictures and 2
        // copies, that is 2 * (40 + 500) = 1080. It is set here only when the field already holds
        // text.
        val report_number = edt_paper.text
        if (report_number.isNotEmpty()) {//报告价格
            tv_report_price.text =
                    "¥" + edt_paper.text.toString().toInt() * (MonitorCreateOrder.all * 5 + 500)
        }
        orderRegionAdapter.setData(regions)
        // The result arrives in onDefaultAddress, which fills aID and the company fields.
        mPresenter.getDefaultAddress(1)
        monitorCreateNum.text = "500/份+5元*" + MonitorCreateOrder.all + "张"
    }

    @OnClick(R.id.iv_add,R.id.tv_confirm,R.id.iv_sub,R.id.company_home,R.id.tv_remark)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_add ->{//商品份数添加
                // Writing edt_paper.text fires onTextChanged, which recomputes the report price,
                // the total and the minus-button color.
                edt_paper.clearFocus()//失去焦点
                val report_number = edt_paper.text
                if (report_number.isNotEmpty()) {
                    edt_paper.text =
                            (edt_paper.text.toString().toInt() + 1).toString()
                }
            }
            R.id.iv_sub ->{//商品份数减少
                edt_paper.clearFocus()//失去焦点
                val report_number = edt_paper.text
                // Empty text or 0 shows the toast. A value of exactly 1 passes but is left
                // unchanged, so the count never drops below 1 through this button.
                if (report_number.isNotEmpty() && edt_paper.text.toString().toInt() > 0) {
                    if (edt_paper.text.toString().toInt() > 1) {
                        edt_paper.text = (edt_paper.text.toString().toInt() - 1).toString()
                    }
                } else {
                    myToast("至少选择1份")
                }
            }
            R.id.company_home ->{
                // The address list receives the current aID and answers through onActivityResult
                // with TO_ADDRESS_LIST.
                CommonUtil.isLogin(this@MonitorCreateOrderActivity) {
                    //跳转收货地址
                    startActivityForResult<AddressListActivity>(RequestCode.TO_ADDRESS_LIST, "a_id" to aID)
                }
            }
            R.id.tv_confirm ->{
                // The order is built only inside the block given to CommonUtil.isLogin; login(5)
                // is the other argument passed alongside it.
                CommonUtil.isLogin(this@MonitorCreateOrderActivity, {login(5)}) {
                    if (aID > 0) {
                        val request =
                                CreateOrderRequest(a_id = aID, region_list = regions, om_type = "0")
                                        .apply {
                                            // Copies are sent only for a mailed report; otherwise
                                            // report_number is 0, whatever edt_paper holds.
                                            report_number = if (check_paper.isChecked) {
                                                edt_paper.text.toString().toInt()
                                            } else {
                                                0
                                            }
                                            remark = edt_remark.text.toString()
                                        }
                        // On success the presenter reports back through onSuccess, and on error
                        // through onFailed.
                        mPresenter.createOrder(request)
                    } else {
                        myToast("请完善信息")
                    }
                }
            }
            R.id.tv_remark ->{
                // Toggles the remark: it shows the content when it is hidden and hides it when it
                // is visible.
                setRemarkIsShow(tv_remark_content.visibility != View.VISIBLE)
            }
        }
    }

    @OnTextChanged(R.id.edt_paper)
    fun onTextChanged(text: CharSequence) {
        // Empty text leaves every price and the button color as they were, so clearing the field
        // does not reset the figures.
        if (text.isNotEmpty()) {
            tv_report_price.text = "¥" + text.toString().toInt() * (MonitorCreateOrder.all * 5 + 500)
            if (check_paper.isChecked) {
                // The total is replaced only while a mailed report is chosen. For example, 1200.0
                // with 2 copies and 8 pictures gives 1200.0 + 1080 = 2280.0.
                tv_total_price.text = "¥" + ((totalMap["total_price"] as Double) + text.toString().toInt() * (MonitorCreateOrder.all * 5 + 500))
            }
            // apply returns the non-null Int, so run executes only when takeIf gives null, that
            // is, for a value of 1 or less.
            text.toString().toInt().takeIf{ it > 1 }?.apply {
                iv_sub.setColorFilter(Color.parseColor("#3990FA"))
            }?:run {
                iv_sub.setColorFilter(Color.parseColor("#D0D0D0"))
            }
        }
    }


    @OnCheckedChanged(R.id.check_paper, R.id.checkbox, R.id.check_el)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        when (view.id) {
            // The confirm button is enabled exactly while this checkbox is ticked.
            R.id.checkbox -> tv_confirm.isEnabled = isChecked
            R.id.check_paper ->
                if (isChecked) {//判断是否选中邮寄报告

                    // check_paper and check_el are kept opposite. Setting the other box fires this
                    // listener again for it, and it writes its own total.
                    MonitorCreateOrder.monitoringReport = 1//设置是邮寄报告
                    check_el.isChecked = false
                    layout_paper.visibility = View.VISIBLE
                    // This comes after check_el is cleared, so the mailed-report total overwrites
                    // the +500 total written by the nested check_el callback.
                    tv_total_price.text = "¥" + (totalMap["total_price"].toString().toDouble() + edt_paper.text.toString().toInt() * (MonitorCreateOrder.all * 5 + 500))
                    tv_report_price.text = "¥" + edt_paper.text.toString().toInt() * (MonitorCreateOrder.all * 5 + 500)

                } else {
                    MonitorCreateOrder.monitoringReport = 0//设置是电子报告
                    // Ticking check_el runs its branch first, which hides layout_paper and writes
                    // the electronic total; the lines below then set the same values.
                    check_el.isChecked = true
                    layout_paper.visibility = View.GONE
                    tv_total_price.text = "¥" + (totalMap["total_price"].toString().toDouble() + 500)
                }
            R.id.check_el ->
                if (isChecked) {//判断是否选中电子报告

                    MonitorCreateOrder.monitoringReport = 0
                    layout_paper.visibility = View.GONE
                    check_paper.isChecked = false
                    tv_total_price.text = "¥" + ((totalMap["total_price"] as Double) + 500)
                    // The electronic report price is one copy: pictures * 5 + 500, for example 8 *
                    // 5 + 500 = 540.
                    tv_report_price.text = "¥" + (MonitorCreateOrder.all * 5 + 500)
                } else {
                    MonitorCreateOrder.monitoringReport = 1
                    check_paper.isChecked = true
                    tv_total_price.text = "¥" + (totalMap["total_price"].toString().toDouble() + 500)
                    layout_paper.visibility = View.VISIBLE
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked address replaces the current one only when AddressListActivity returns
        // RESULT_OK for request TO_ADDRESS_LIST.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.TO_ADDRESS_LIST) {
            (data!!.getSerializableExtra("company") as AddressItem).let {
                // Replaces the default or previous address, which makes tv_confirm able to submit.
                aID = it.a_id
                tv_company_name.text = it.company_name
                // An empty phone_mob hides the field instead of showing blank text.
                if (it.phone_mob.isEmpty()) {
                    tv_company_mail.visibility = View.GONE
                } else {
                    tv_company_mail.text = it.phone_mob
                    tv_company_mail.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * 切换完地址后设置页面公司
     * @param event AddressEvent
     */
    @Subscribe
    fun onMessageEvent(event: AddressEvent) {
        when (event.eventCode) {
            AddressEvent.ADDRESS_REFRESH_EDIT -> {
                // Only an edit to the currently selected address refreshes the page; edits to
                // other addresses are ignored.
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
            // ADDRESS_REMOVE clears the selection and resets aID to 0, so confirming will prompt for details
            // again.
            AddressEvent.ADDRESS_REMOVE -> {
                tv_company_name.text = "请先完善企业联系信息"
                tv_company_mail.visibility = View.GONE
                aID = 0
            }
        }
    }

    /**
     * Holds values computed by this screen at process level: all feeds every report price formula,
     * while total_price and monitoringReport are written here as the quote and the report kind.
     */
    object MonitorCreateOrder {//创建订单
        var all: Int = 0//监测画面数
        var total_price: Double = 0.0//报价
        var monitoringReport: Int = 0//0电子，1邮寄
    }

    /**
     * Closes MonitorCarActivity, posts CreateOrderEvent(1000), opens the detail page for the new
     * order_id, and then finishes this screen.
     */
    override fun onSuccess(order_id: Int, msg: String) {
        AppManager.getInstance().finishActivity(MonitorCarActivity::class.java)
        EventBus.getDefault().post(CreateOrderEvent(1000))
        startActivity<MonitorOrderReportDetailActivity>("order_id" to order_id, "order_from" to 1,"page" to "activity")
        finish()

    }

    /**
     * The default address sets aID, so the user can confirm without opening the address list; the
     * same response also provides the remark HTML.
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
        // The remark content comes from the same response as the address and is rendered as HTML
        // into tv_remark_content.
        tv_remark_content.text = HtmlUtils.fromHtml(this, tv_remark_content, data.content)
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun onLogin(code: Int) {

    }

    override fun onRefreshToken() {

    }

    /**
     * The drawable at the end of tv_remark follows the state: ic_jb_up when the content is shown
     * and ic_jb_down when it is hidden.
     */
    override fun setRemarkIsShow(isShow: Boolean) {
        tv_remark_content.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_remark.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(if (isShow) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null), null)
    }
}

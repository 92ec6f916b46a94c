/*
 * A fragment that builds a market order from a selected company contact id, four text fields and a
 * paper-report checkbox, then sends it to the presenter as a CreateOrderRequest. The shared state
 * is aID. It is set by the presenter's default-address callback, the address picker's result and
 * AddressEvent messages, and reset to 0 when an address is removed. The create button is enabled
 * only while the checkbox is checked, and a request is built only when aID is positive. After
 * success the inputs are cleared and the order detail screen opens.
 */
package com.velrovo.smjc.ui.fragment.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.CompoundButton

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager

import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorServiceAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.AddressEvent
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.presenter.market.MarketQuickPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.order.MarketOrderReportDetailActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DoubleClickUtil
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.view.market.MarketQuickView

import kotlinx.android.synthetic.main.fragment_market_quick.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class MarketQuickFragment : BaseFragment<MarketQuickView, MarketQuickPresenter>(), MarketQuickView {
    /**
     * Returns a new presenter instance on every call.
     */
    override fun createPresenter(): MarketQuickPresenter {
        return MarketQuickPresenter()
    }

    /**
     * Built on first access, which happens in init; the "4" argument is passed through as is.
     */
    private val serviceAdapter: MonitorServiceAdapter by lazy {
        MonitorServiceAdapter(mContext, "4")
    }
    /**
     * A value of 0 means no contact is selected, and create-order refuses to submit while it is
     * not positive.
     */
    private var aID = 0
    /**
     * Created in RxPermissionsDialog from init and passed with !! to callPhone, so the call button
     * relies on init having run first.
     */
    private var tipDialog: PermissionTipDialog? = null

    override fun init() {
        TextColorUtil.matcherMarketCreateOrder(
            tv_tip,
            {
                // The matched part of tv_tip opens WebViewActivity with a fixed url under the
                // "url" key.
                startActivity<WebViewActivity>("url" to "https://app.example/h5/107.html")
            }
        )
        // Five equal columns, laid out vertically and not reversed.
        rlv_service.layoutManager = GridLayoutManager(myContext, 5, GridLayoutManager.VERTICAL, false)
        rlv_service.adapter = serviceAdapter
        tv_report_title.text = "调研报告"
        RxPermissionsDialog()
    }

    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(getMContext(), R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
    }

    override fun initData() {
        // Syncs the button with the checkbox's current state, because onCheckedChanged fires only
        // on later changes.
        setEnableOrder(checkbox.isChecked)
        // The reply arrives in onDefaultAddress or onFailed.
        mPresenter.getDefaultAddress(4)
    }

    /**
     * Lazy caches the first value it reads, so if this is first read before the fragment is
     * attached it stays null.
     */
    override val myContext: Context? by lazy {
        context
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_quick
    }

    override fun onRefreshToken() {

    }


    @OnClick(
        R.id.tv_address,
        R.id.tv_remark,
        R.id.tv_create_order,
        R.id.tv_call
    )
    fun onClick(view: View) {
        // Drops rapid repeat taps for all four buttons at once.
        if (DoubleClickUtil.isFastDoubleClick()) return
        when (view.id) {
            R.id.tv_address -> {
                CommonUtil.isLogin(mContext, {
                    // The current aID goes to the picker, and its choice comes back in
                    // onActivityResult under the same request code.
                    startActivityForResult<AddressListActivity>(RequestCode.TO_ADDRESS_LIST, "a_id" to aID)
                })
            }
            R.id.tv_call -> {
                CommonUtil.callPhone(
                    getMContext(),
                    "4000000000",
                    tipDialog!!
                )
            }
            R.id.tv_remark -> {
                // Toggles from the current visibility, so each tap flips the remark text and its
                // arrow.
                setRemarkIsShow(!tv_remark_content.isVisible)
            }
            R.id.tv_create_order -> {
                // After ADDRESS_REMOVE sets aID to 0, a tap here only shows the toast and sends
                // nothing.
                if (aID > 0) {
                    val request = CreateOrderRequest()
                    request.a_id = aID
                    request.om_type = "1"
                    // Set to 1 when check_paper is checked and 0 otherwise.
                    request.report_number = if (check_paper.isChecked) 1 else 0
                    request.demand.content = edt_content.text.toString()
                    request.demand.mode_desc = edt_address.text.toString()
                    request.demand.monitor_time = edt_time.text.toString()
                    request.demand.demand = edt_remark.text.toString()
                    // The outcome arrives in onSuccess or onFailed.
                    mPresenter.createOrder(request)
                } else {
                    myToast("请完善信息")
                }

            }
        }

    }

    @OnCheckedChanged(R.id.checkbox)
    fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.checkbox -> {
                setEnableOrder(isChecked)
            }
        }


    }

    /**
     * A disabled button gets no clicks, so the create-order branch of onClick runs only while the
     * checkbox is checked.
     */
    override fun setEnableOrder(isChecked: Boolean) {
        tv_create_order.setBackgroundColor(if (isChecked) context!!.resources.getColor(R.color.blue_3A) else context!!.resources.getColor(
            R.color.color_9f
        ))
        tv_create_order.setTextColor(if (isChecked) context!!.resources.getColor(R.color.white) else context!!.resources.getColor(R.color.color_cc))
        tv_create_order.isEnabled = isChecked
    }

    override fun onSuccess(order_id: Int, msg: String) {
        // Clears the form before leaving, so the fragment shows empty inputs when the user
        // returns.
        setEditEmpty()
        startActivity<MarketOrderReportDetailActivity>(
            "order_id" to order_id,
            "order_from" to 1
        )
    }

    /**
     * Unlike the picker and event paths, this shows the phone view even when phone_mob is empty.
     */
    override fun onDefaultAddress(data: DefauleAddressModel) {

        aID = data.info.a_id
        tv_company_name.text = data.info.company_name
        tv_company_mail.text = data.info.phone_mob
        tv_company_mail.visibility = View.VISIBLE
        // Renders the HTML content into the collapsible remark text.
        tv_remark_content.text = HtmlUtils.fromHtml(context!!, tv_remark_content, data.content)
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun setRemarkIsShow(isShow: Boolean) {
        // The trailing arrow matches the state: up when shown, down when hidden.
        tv_remark_content.isVisible = isShow
        tv_remark.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, resources.getDrawable(
                if (isShow) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null
            ), null
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.TO_ADDRESS_LIST -> {
                    // Runs only for RESULT_OK with the same code TO_ADDRESS_LIST used in
                    // startActivityForResult. The picker is expected to return its choice as an
                    // AddressItem under "company".
                    val item = data!!.getSerializableExtra("company") as AddressItem
                    aID = item.a_id
                    tv_company_name.text = item.company_name
                    if (item.phone_mob.isEmpty())
                        tv_company_mail.visibility = View.GONE
                    else {
                        tv_company_mail.text = item.phone_mob
                        tv_company_mail.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    @Subscribe
    fun onMessageEvent(event: AddressEvent) {
        // Codes other than these two are ignored.
        when (event.eventCode) {
            AddressEvent.ADDRESS_REFRESH_EDIT -> {
                // Only refresh when the edited address is the one currently selected
                if (aID == event.a_id) {
                    aID = event.a_id
                    tv_company_name.text = event.company_name
                    if (event.phone_mob.isEmpty())
                        tv_company_mail.visibility = View.GONE
                    else {
                        tv_company_mail.text = event.phone_mob
                        tv_company_mail.visibility = View.VISIBLE
                    }
                }
            }
            AddressEvent.ADDRESS_REMOVE -> {
                // Clears the selection on any removal, whichever a_id was removed.
                tv_company_name.text = "请先完善企业联系信息"
                tv_company_mail.visibility = View.GONE
                aID = 0
            }
        }
    }

    /**
     * Resets the four inputs and the paper checkbox but keeps the selected contact, so a second
     * order can reuse it.
     */
    private fun setEditEmpty() {
        edt_content.text = Editable.Factory.getInstance().newEditable("")
        edt_address.text = Editable.Factory.getInstance().newEditable("")
        edt_time.text = Editable.Factory.getInstance().newEditable("")
        edt_remark.text = Editable.Factory.getInstance().newEditable("")
        check_paper.isChecked = false
    }
}

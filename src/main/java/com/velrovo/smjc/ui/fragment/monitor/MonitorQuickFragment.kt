/*
 * Runs a quick monitoring-order screen: the user picks a company, fills four text fields and ticks
 * a checkbox, and the form is sent as an order. The selected company id, aID, is the shared state.
 * It is seeded by onDefaultAddress after initData asks the presenter, replaced by the address-list
 * result in onActivityResult, and updated or cleared by AddressEvent messages. Creating an order
 * reads aID and the fields. The presenter replies through the MonitorQuickView callbacks, and
 * onSuccess clears the form and opens the order detail screen.
 */
package com.velrovo.smjc.ui.fragment.monitor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.velrovo.smjc.presenter.monitor.MonitorQuickPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.order.MonitorOrderReportDetailActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DoubleClickUtil
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.view.monitor.MonitorQuickView
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implementing MonitorQuickView lets the presenter call back into this fragment through
 * setEnableOrder, onSuccess, onDefaultAddress and setRemarkIsShow.
 */
class MonitorQuickFragment : BaseFragment<MonitorQuickView, MonitorQuickPresenter>(), MonitorQuickView {

    override fun getLayoutId(): Int {
        return R.layout.fragment_monitor_quick
    }

    /**
     * Built in RxPermissionsDialog during init and then force-unwrapped in the tv_call branch, so
     * a call tap relies on init having run first.
     */
    private var tipDialog: PermissionTipDialog? = null


    /**
     * Lazy because requireActivity() throws before the fragment is attached; the adapter is only
     * created when init assigns it to the grid.
     */
    private val serviceAdapter: MonitorServiceAdapter by lazy {
        MonitorServiceAdapter(requireActivity(), "2")
    }

    override fun createPresenter(): MonitorQuickPresenter {
        return MonitorQuickPresenter()
    }

    override fun onRefreshToken() {

    }

    override fun onFailed(error: String) {

    }

    override fun onLogin(code: Int) {

    }

    /**
     * Sets up the view before initData runs: the tip link, the service grid, the hidden paper
     * section and the permission dialog.
     */
    override fun init() {

        // The part of tv_tip matched by TextColorUtil becomes clickable and opens WebViewActivity
        // with a fixed page under the "url" extra.
        TextColorUtil.matcherMonitorCreateOrder(requireView().findViewById<TextView>(R.id.tv_tip)) {
            AnkoInternals.internalStartActivity(
                requireActivity(), WebViewActivity::class.java,
                arrayOf("url" to "https://h5.app.example/h5/111.html")
            )
        }

        // The grid has five columns and scrolls vertically.
        requireView().findViewById<RecyclerView>(R.id.rlv_service).layoutManager = GridLayoutManager(myContext, 5, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rlv_service).adapter = serviceAdapter

        requireView().findViewById<RelativeLayout>(R.id.layout_paper).visibility = View.GONE

        RxPermissionsDialog()
    }


    //权限提示弹窗
    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
    }


    /**
     * Syncs the order button with the checkbox's current state, because no change event fires for
     * its initial value. The reply to the address request arrives in onDefaultAddress.
     */
    override fun initData() {
        setEnableOrder(requireView().findViewById<CheckBox>(R.id.checkbox).isChecked)

        mPresenter.getDefaultAddress(1)
    }


    /**
     * Holds the selected company id and decides whether an order can be sent; a value of 0 blocks
     * the tv_create_order branch.
     */
    private var aID = 0
    /**
     * Lazy caches its first result, so if it is first read before the fragment is attached it
     * keeps returning null.
     */
    override val myContext: Context? by lazy {
        context
    }

    @OnClick(
        R.id.tv_create_order,
        R.id.tv_remark,
        R.id.tv_call,
        R.id.tv_address
    )
    fun onClick(view: View) {
        // Drops taps that DoubleClickUtil reports as coming too soon after the previous one, so a
        // double tap can't create two orders.
        if (DoubleClickUtil.isFastDoubleClick()) {
            return
        }
        when (view.id) {
            R.id.tv_address //选择企业
            -> {
                CommonUtil.isLogin(requireActivity()) {
                    // Request code TO_ADDRESS_LIST must match the branch in onActivityResult. The current aID
                    // is passed to the list along with it.
                    startActivityForResult(Intent(requireActivity(), AddressListActivity::class.java).apply {
                        putExtra("a_id", aID)
                    }, RequestCode.TO_ADDRESS_LIST)
                }
            }
            R.id.tv_call -> { //拨打电话
                CommonUtil.callPhone(mContext, "4000000000", tipDialog!!)
            }
            R.id.tv_remark -> { //折叠/展开
                // The "hidden" flag is passed as isShow, so this toggles the section: a hidden
                // section is shown and a visible one is hidden.
                setRemarkIsShow(isRemarkContentHidden())
            }
            R.id.tv_create_order //创建订单

            -> {
                CommonUtil.isLogin(mContext, { login(23) }) {
                    // For example, after ADDRESS_REMOVE sets aID to 0, a tap only shows the toast
                    // and sends nothing.
                    if (aID > 0) {//a_id==0是无企业
                        // The four fields are sent as raw text, so empty strings go through
                        // unchecked. The presenter answers through onSuccess.
                        mPresenter.createOrder(CreateOrderRequest().apply {
                            this.a_id = aID
                            this.om_type = "1"

                            demand.content = requireView().findViewById<EditText>(R.id.edt_content).text.toString()
                            demand.address = requireView().findViewById<EditText>(R.id.edt_address).text.toString()
                            demand.monitor_time = requireView().findViewById<EditText>(R.id.edt_time).text.toString()
                            demand.demand = requireView().findViewById<EditText>(R.id.edt_remark).text.toString()
                        })
                    } else {
                        myToast("请完善信息")
                    }
                }
            }
        }
    }

    private fun isRemarkContentHidden(): Boolean {
        // Both GONE and INVISIBLE count as hidden, so any state other than VISIBLE makes the next
        // tap show the section.
        return requireView().findViewById<TextView>(R.id.tv_remark_content).visibility != View.VISIBLE
    }

    @OnCheckedChanged(
        R.id.checkbox
    )
    /**
     * Forwards the new checked state so the button's look and enabled state follow the checkbox.
     */
    fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            com.chad.library.R.id.checkbox -> {
                setEnableOrder(isChecked)
            }
        }
    }

    /**
     * A disabled button ignores taps, so the create-order branch is reachable only while the
     * checkbox is ticked. Colors are read through the resources getColor call that takes no theme.
     */
    override fun setEnableOrder(isChecked: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_create_order).setBackgroundColor(if (isChecked) {
            requireContext().resources.getColor(R.color.blue_3A)
        } else {
            requireContext().resources.getColor(R.color.color_9f)
        })

        requireView().findViewById<TextView>(R.id.tv_create_order).setTextColor(if (isChecked) {
            requireContext().resources.getColor(R.color.white)
        } else {
            requireContext().resources.getColor(R.color.color_cc)
        })

        requireView().findViewById<TextView>(R.id.tv_create_order).isEnabled = isChecked
    }

    /**
     * Clears the form before opening the detail screen, so the fields are empty when the user
     * comes back. The order_from and page extras are fixed values.
     */
    override fun onSuccess(order_id: Int, msg: String) {
        setEditEmpty()

        AnkoInternals.internalStartActivity(
            requireActivity(), MonitorOrderReportDetailActivity::class.java,
            arrayOf(
                "order_id" to order_id,
                "order_from" to 1,
                "page" to "fragment"
            )
        )
    }

    /**
     * Fills the company block and the remark section from the presenter's default-address reply.
     */
    override fun onDefaultAddress(data: DefauleAddressModel) {
        aID = data.info.a_id

        requireView().findViewById<TextView>(R.id.tv_company_name).text = data.info.company_name

        // An empty phone hides the line instead of showing a blank one. The same rule is repeated
        // in onActivityResult and onMessageEvent.
        if (data.info.phone_mob.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_company_mail).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_company_mail).text = data.info.phone_mob
            requireView().findViewById<TextView>(R.id.tv_company_mail).visibility = View.VISIBLE
        }


        // HtmlUtils receives the target TextView as well as the markup it parses.
        requireView().findViewById<TextView>(R.id.tv_remark_content).text = HtmlUtils.fromHtml(requireContext(), requireView().findViewById<TextView>(R.id.tv_remark_content), data.content)
    }

    override fun setRemarkIsShow(isShow: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_remark_content).visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Sets the end-side arrow to match the section: up while it is shown, down while it is
        // hidden.
        requireView().findViewById<TextView>(R.id.tv_remark).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(if (isShow) {
            R.drawable.ic_jb_up
        } else {
            R.drawable.ic_jb_down
        }, null), null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result is ignored, so aID and the displayed company stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.TO_ADDRESS_LIST -> {
                    //选择企业成功
                    val companyInfo = data!!.getSerializableExtra("company") as AddressItem
                    aID = companyInfo.a_id

                    requireView().findViewById<TextView>(R.id.tv_company_name).text = companyInfo.company_name

                    if (companyInfo.phone_mob.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_company_mail).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_company_mail).text = companyInfo.phone_mob
                        requireView().findViewById<TextView>(R.id.tv_company_mail).visibility = View.VISIBLE
                    }

                }
            }
        }
    }

    @Subscribe
    fun onMessageEvent(event: AddressEvent) {
        when (event.eventCode) {

            AddressEvent.ADDRESS_REFRESH_EDIT -> {//修改当前的

                // Only an edit to the currently selected company changes the display; edits to
                // other entries are ignored.
                if (aID == event.a_id) {
                    aID = event.a_id

                    requireView().findViewById<TextView>(R.id.tv_company_name).text = event.company_name

                    if (event.phone_mob.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_company_mail).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_company_mail).text = event.phone_mob
                        requireView().findViewById<TextView>(R.id.tv_company_mail).visibility = View.VISIBLE
                    }
                }
            }

            // Resets whatever company was selected without comparing ids. It shows a placeholder,
            // hides the phone line and sets aID to 0, so ordering is blocked until another company
            // is chosen.
            AddressEvent.ADDRESS_REMOVE -> {//没有默认企业
                requireView().findViewById<TextView>(R.id.tv_company_name).text = "请先完善企业联系信息"
                requireView().findViewById<TextView>(R.id.tv_company_mail).visibility = View.GONE
                aID = 0
            }
        }
    }

    /**
     * Clears the four fields that the create-order branch reads by giving each a new empty
     * Editable.
     */
    private fun setEditEmpty() {
        requireView().findViewById<EditText>(R.id.edt_content).text = Editable.Factory.getInstance().newEditable("")
        requireView().findViewById<EditText>(R.id.edt_address).text = Editable.Factory.getInstance().newEditable("")
        requireView().findViewById<EditText>(R.id.edt_time).text = Editable.Factory.getInstance().newEditable("")
        requireView().findViewById<EditText>(R.id.edt_remark).text = Editable.Factory.getInstance().newEditable("")
    }
}

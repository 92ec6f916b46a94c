/*
 * Lets the user submit a quick research order tied to a company contact address. init sets up the
 * tip text link, the five-column service grid and the permission dialog, and initData then asks
 * the presenter for the default address. aID is the shared state that links the steps: the
 * default-address reply, the address picker result and EventBus address events all overwrite it.
 * Order creation refuses to run while aID is 0 or less. A successful order clears the inputs,
 * opens the order detail screen and finishes the host activity.
 */
package com.velrovo.smjc.ui.fragment.research

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.CompoundButton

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
import com.velrovo.smjc.presenter.reseach.ResearchQuickPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.order.ResearchOrderReportDetailActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DoubleClickUtil
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.view.research.ResearchQuickView

import kotlinx.android.synthetic.main.fragment_research_quick.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class ResearchQuickFragment : BaseFragment<ResearchQuickView, ResearchQuickPresenter>(), ResearchQuickView {
    override fun createPresenter(): ResearchQuickPresenter {
        return ResearchQuickPresenter()
    }

    override fun onLogin(code: Int) {
    }

    override fun onRefreshToken() {
    }

    /**
     * This is lazy because requireActivity() throws before the fragment is attached; the adapter
     * is first built inside init.
     */
    private val serviceAdapter by lazy { MonitorServiceAdapter(requireActivity(), "6") }
    override fun init() {
        TextColorUtil.matcherResearchCreateOrder(tv_tip) {
            startActivity<WebViewActivity>("url" to "https://api.example/h5/109.html")
        }

        rlv_service.layoutManager=GridLayoutManager(myContext,5, GridLayoutManager.VERTICAL, false)
        rlv_service.adapter=serviceAdapter
        tv_report_title.text="研究报告"
        // tipDialog must exist before tv_call is tapped, because that branch passes it with !!.
        RxPermissionsDialog()
    }

    private var tipDialog: PermissionTipDialog? = null
    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_research_quick
    }

    override fun initData() {
        mPresenter.getDefaultAddress(5)
    }

    /**
     * A value of 0 means no address is selected. ADDRESS_REMOVE resets it to 0, and tv_quick_map
     * rejects any value of 0 or less.
     */
    private var aID: Int = 0

    @OnClick(R.id.tv_address, R.id.tv_call, R.id.tv_quick_map, R.id.tv_remark)
    fun onClick(view: View) {
        // Rapid repeat taps are dropped, so one burst of taps cannot open two pickers or send two
        // create requests.
        if (DoubleClickUtil.isFastDoubleClick()) {
            return
        }
        when (view.id) {
            R.id.tv_address -> {
                // Request code TO_ADDRESS_LIST must match the branch in onActivityResult. The current aID is
                // passed so the list can show which address is selected.
                startActivityForResult<AddressListActivity>(RequestCode.TO_ADDRESS_LIST, "a_id" to aID)
            }
            R.id.tv_call -> {
                CommonUtil.callPhone(mContext, "4000000000", tipDialog!!)
            }
            R.id.tv_quick_map -> {
                // The first lambda calls login(24); the order is built only in the second lambda.
                CommonUtil.isLogin(mContext, {
                    login(24)
                }, {
                    // For example, right after an ADDRESS_REMOVE event aID is 0, so a tap shows
                    // the toast and sends no request.
                    if (aID > 0) {
                        val request = CreateOrderRequest()
                        request.a_id = aID
                        request.om_type = "1"
                        request.demand.advisory_desc = edt_content.text.toString()
                        request.demand.demand = edt_remark.text.toString()
                        // The paper checkbox is sent as a count: 1 when checked and 0 when
                        // unchecked.
                        request.report_number = if (check_paper.isChecked) 1 else 0
                        mPresenter.createOrder(request)
                    } else {
                        myToast("请完善信息")
                    }
                })
            }
            R.id.tv_remark -> {
                // The remark panel toggles: if it is visible it is hidden, otherwise it is shown.
                setRemarkIsShow(tv_remark_content.visibility != View.VISIBLE)
            }
        }
    }

    @OnCheckedChanged(R.id.checkbox)
    fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.checkbox -> {
                // The submit button is enabled only while this checkbox is checked.
                tv_quick_map.isEnabled = isChecked
            }
        }
    }

    override fun onSuccess(order_id: Int, msg: String) {
        // The inputs are cleared first. The host activity is then finished, so going back does not
        // return to this form.
        setEditEmpty()
        startActivity<ResearchOrderReportDetailActivity>("order_id" to order_id, "order_from" to 1)
        activity?.finish()
    }

    override fun onDefaultAddress(data: DefauleAddressModel) {
        aID = data.info.a_id
        tv_company_name.text = data.info.company_name
        // An empty phone number hides the label rather than leaving a blank line.
        if (data.info.phone_mob.isEmpty()) {
            tv_company_mail.visibility = View.GONE
        } else {
            tv_company_mail.text = data.info.phone_mob
            tv_company_mail.visibility = View.VISIBLE
        }

        // data.content is parsed as HTML into the remark panel that tv_remark toggles.
        tv_remark_content.text = HtmlUtils.fromHtml(requireContext(), tv_remark_content, data.content)
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun setRemarkIsShow(isShow: Boolean) {
        tv_remark_content.visibility = if (isShow) View.VISIBLE else View.GONE
        // The end drawable tracks the panel state: the up arrow when it is shown and the down
        // arrow when it is hidden.
        tv_remark.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                resources.getDrawable(if (isShow) R.drawable.ic_jb_up else R.drawable.ic_jb_down, null), null)
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves aID and the labels unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.TO_ADDRESS_LIST -> {
                    // The picker must return an AddressItem under "company"; data is asserted
                    // non-null here.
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
        }
    }

    /**
     * This is an EventBus subscriber that keeps the shown address in step with edits and removals
     * made elsewhere.
     */
    @Subscribe
    fun onMessageEvent(event: AddressEvent) {
        when (event.eventCode) {
            AddressEvent.ADDRESS_REFRESH_EDIT -> {
                //代表更新默认地址，需要判断aID
                if (aID == event.a_id) {
                    aID = event.a_id
                    tv_company_name.text = event.company_name
                    tv_company_mail.text = event.phone_mob
                    tv_company_mail.visibility = View.VISIBLE
                }
            }
            AddressEvent.ADDRESS_REMOVE -> {//代表删除默认地址
                // A removal clears the selection whatever a_id the event carries, unlike the edit
                // branch, which checks it.
                tv_company_name.text = "请先完善企业联系信息"
                tv_company_mail.visibility = View.GONE
                aID = 0
            }
        }
    }

    /**
     * This resets the content, the remark and the paper checkbox. The address, aID and the
     * agreement checkbox are kept.
     */
    private fun setEditEmpty() {
        edt_content.text = Editable.Factory.getInstance().newEditable("")
        edt_remark.text = Editable.Factory.getInstance().newEditable("")
        check_paper.isChecked = false
    }
}

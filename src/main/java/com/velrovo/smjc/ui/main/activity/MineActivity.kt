/*
 * Shows the user's profile summary screen and keeps it in step with login state. Data flows from
 * MinePresenter.getMineInfo into onSuccess, which fills the header, badges and totals. onFailed
 * only stops the refresh spinner, and onRefreshToken resets the views to the logged-out look.
 * Fetches start from initData, pull-to-refresh, onLogin and EventBus events. Clicks open other
 * screens, some only after a stored "token" is found or CommonUtil.isLogin lets the block run.
 */
package com.velrovo.smjc.ui.main.activity

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import butterknife.OnClick
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.model.response.MineInfo
import com.velrovo.smjc.model.response.MineInfoModel
import com.velrovo.smjc.presenter.MinePresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.order.OrderReportListActivity
import com.velrovo.smjc.ui.main.mine.ContractListActivity
import com.velrovo.smjc.ui.main.mine.InvoiceListActivity
import com.velrovo.smjc.ui.main.mine.LinkWeActivity
import com.velrovo.smjc.ui.main.mine.SettingActivity
import com.velrovo.smjc.ui.mine.PersonCenterActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.home.MineView
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity<MineView, MinePresenter>(), MineView, ToolBarManager {

    /**
     * Assigned only in onSuccess and read only when tv_person is clicked, where it is passed on to
     * PersonCenterActivity under "mine_info".
     */
    private lateinit var mineInfo: MineInfo
    /**
     * Looked up on first access, so the view must already be inflated from getLayoutId's layout by
     * then.
     */
    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.toolBar) }

    override fun backClick(view: View) {
        finish()
    }

    override fun onBackPressed() {
       finish()
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Pull-to-refresh reuses the same presenter fetch as initData, and every result callback calls
     * finishRefresh so the spinner always stops.
     */
    override fun init() {
        initImmersionBar()
        initMine("我的")
        refreshLayout.setOnRefreshListener { mPresenter.getMineInfo() }
    }

    override fun initData() {
        mPresenter.getMineInfo()
    }

    /**
     * Switches the header to the logged-in look, then shows each badge only for a positive count;
     * its text is still set. For example, lable_2 = 0 hides tv_pre_num, while lable_1 = 5 shows
     * "合计 5" and lable_1 = 0 shows "合计 --".
     */
    override fun onSuccess(data: MineInfoModel) {
        refreshLayout.finishRefresh()
        mineInfo = data.info
        ImageManager.loadoldSize(this, data.info.portrait, iv_advert, RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(mContext!!, 6f))))
        tv_nick_name.visibility = View.VISIBLE
        tv_person.visibility = View.VISIBLE
        tv_login.visibility = View.GONE
        if (data.lable_2 <= 0) {
            tv_pre_num.visibility = View.GONE
        } else {
            tv_pre_num.visibility = View.VISIBLE
        }
        if (data.lable_4 <= 0) {
            tv_check_num.visibility = View.GONE
        } else {
            tv_check_num.visibility = View.VISIBLE
        }
        // Falls back to the phone number when user_name is null or empty.
        tv_nick_name.text = if (TextUtils.isEmpty(data.info.user_name)) data.info.phone_mob else data.info.user_name
        tv_pre_num.text = data.lable_2.toString()
        tv_check_num.text = data.lable_4.toString()
        tv_order_total.text = if (data.lable_1 > 0) "合计 ${data.lable_1}" else "合计 --"
        tv_report_total.text = if (data.lable_3 > 0) "合计 ${data.lable_3}" else "合计 --"
    }

    /**
     * Leaves whatever the views last showed unchanged; only the refresh indicator is stopped.
     */
    override fun onFailed(error: String) {
        refreshLayout.finishRefresh()
    }

    /**
     * Besides stopping the spinner, clears the screen to the same state used after an exit-login
     * event.
     */
    override fun onRefreshToken() {
        refreshLayout.finishRefresh()
        setDefaultStatus()
    }

    @OnClick(R.id.tv_message, R.id.layout_check, R.id.layout_pre, R.id.layout_order,
            R.id.tv_about, R.id.tv_person, R.id.tv_charge, R.id.layout_sad, R.id.layout_result,
            R.id.tv_bill, R.id.layout_handbook, R.id.layout_link, R.id.layout_person, R.id.tv_login)
    /**
     * layout_check and layout_order read "token" from ACache and, if it is null or empty, call
     * login(16) and return without navigating; the address, contract and invoice entries instead
     * delegate the login gate to CommonUtil.isLogin with the navigation as its block.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_check -> {//待审核
                if (ACache.get(myContext!!).getAsString("token").isNullOrEmpty()) {
                    login(16)
                    return
                }
                // The same list activity is opened with "type" 1 here and 0 for layout_order.
                startActivity<OrderReportListActivity>("type" to 1)
            }
            R.id.layout_link -> {
                startActivity<LinkWeActivity>()
            }
            R.id.layout_order -> {
                if (ACache.get(myContext!!).getAsString("token").isNullOrEmpty()) {
                    login(16)
                    return
                }
                startActivity<OrderReportListActivity>("type" to 0)
            }
            R.id.layout_sad -> {//常用地址
                CommonUtil.isLogin(this) {
                    startActivity<AddressListActivity>("from_page" to 1)
                }
            }
            R.id.tv_charge -> {//电子合同
                CommonUtil.isLogin(this) {
                    startActivity<ContractListActivity>()
                }
            }
            R.id.tv_bill -> {//开票 -> 待申请
                CommonUtil.isLogin(this) {
                    startActivity<InvoiceListActivity>()
                }
            }
            R.id.layout_handbook -> {//使用手册
                startActivity<WebViewActivity>("url" to "http://help.vendor.example/manual/handbook.html")

            }
            R.id.tv_about -> {//关于我们
                startActivity<WebViewActivity>("url" to "https://api.vendor.example/h5/128.html ")
            }
            // Acts only when no token is stored; when one exists, these clicks do nothing.
            R.id.layout_person, R.id.tv_login -> if (ACache.get(this).getAsString("token").isNullOrEmpty())
                login(16)
            R.id.tv_person -> {//个人中心
                startActivity<PersonCenterActivity>("mine_info" to mineInfo)
            }
            R.id.tv_setting -> {//设置
                startActivity<SettingActivity>()
            }
        }
    }

    /**
     * Refetches for any login result code, which brings the header back to the logged-in look
     * through onSuccess.
     */
    override fun onLogin(code: Int) {
        mPresenter.getMineInfo()
    }

    @Subscribe
    fun onExitLoginEvent(event: BaseEvent) {
        // Codes other than EVENT_EXIT_LOGIN and EVENT_MINE_REFRSH are ignored.
        if (event.eventCode == BaseEvent.EVENT_EXIT_LOGIN) setDefaultStatus()
        if (event.eventCode == BaseEvent.EVENT_MINE_REFRSH) {
            mPresenter.getMineInfo()
        }
    }

    @Subscribe
    fun onRefreshOrderEvent(event: CreateOrderEvent) {
        // Only codes 1003, 1004 and 1005 trigger a refetch; any other CreateOrderEvent code is
        // ignored.
        if (event.code == 1003 || event.code == 1005 || event.code == 1004)
            mPresenter.getMineInfo()
    }

    /**
     * Reverses onSuccess: name and person entry hidden, login entry shown, both badges hidden,
     * totals reset to the "--" placeholder and the portrait replaced by the default drawable.
     */
    private fun setDefaultStatus() {
        tv_nick_name.visibility = View.GONE
        tv_person.visibility = View.GONE
        tv_login.visibility = View.VISIBLE
        tv_pre_num.visibility = View.GONE
        tv_check_num.visibility = View.GONE
        tv_order_total.text = "合计 --"
        tv_report_total.text = "合计 --"
        iv_advert.setImageResource(R.drawable.ic_mine_default)
    }
}

/*
 * Shows an account screen whose layout and data depend on an integer "type" extra (1, 2 or 3) in
 * the launching intent. initData runs again on every onResume: it sets the views for that type,
 * then through CommonUtil.isLogin either shows a logged-out header or asks the presenter for
 * account info. The presenter answers through the MineView callbacks onSuccess, onFailed and
 * onRefreshToken, which stop the pull-to-refresh and fill or reset the header, counts and totals.
 * EventBus subscribers fetch again or reset the header when other screens post matching codes, and
 * leaving the screen posts a refresh event chosen by the same type.
 */
package com.velrovo.smjc.ui.main.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.model.response.MineInfo
import com.velrovo.smjc.model.response.MineInfoModel
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.brand.VipServiceActivity
import com.velrovo.smjc.ui.activity.order.OrderReportListActivity
import com.velrovo.smjc.ui.main.mine.ContractListActivity
import com.velrovo.smjc.ui.main.mine.InvoiceListActivity
import com.velrovo.smjc.ui.main.mine.LinkWeActivity
import com.velrovo.smjc.ui.main.mine.SettingActivity
import com.velrovo.smjc.ui.main.presenter.OpinionMinePresenter
import com.velrovo.smjc.ui.mine.PersonCenterActivity
import com.velrovo.smjc.ui.other.guide.activity.HomeSubscribeEditActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.home.MineView

import kotlinx.android.synthetic.main.activity_opinion_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class OpinionMineActivity : BaseActivity<MineView, OpinionMinePresenter>(), MineView, ToolBarManager {
    /**
     * Set only in onSuccess; because it is lateinit, the avatar and name click branch checks
     * isInitialized first, since a click can come before any fetch has succeeded.
     */
    private lateinit var mineInfo: MineInfo
    /**
     * Copied from pay_order_type in onSuccess and passed as "showType" to the order and report
     * lists; it stays 0 until a fetch succeeds.
     */
    var showType: Int = 0
    /**
     * Lazy, so findViewById runs only on first use, after the layout has been set.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    /**
     * Toolbar back and system back run the same steps: post the per-type refresh, post one more
     * BaseEvent for type 2, then finish.
     */
    override fun backClick(view: View) {
        refreshBackPage()
        if (intentType == 2){
            EventBus.getDefault().post(BaseEvent(30032))
        }
        finish()
    }

    override fun onBackPressed() {
        refreshBackPage()
        if (intentType == 2){
            EventBus.getDefault().post(BaseEvent(30032))
        }
        finish()
    }


    /**
     * Maps intentType to one refresh event for the page that opened this screen, e.g. type 3 posts
     * KAN_FRAGMENT_REFRESH; any other type posts nothing.
     */
    fun refreshBackPage() {
        when (intentType) {
            1 ->
                EventBus.getDefault().post(BaseEvent(BaseEvent.OPINION_FRAGMENT_REFRESH))
            2 ->
                EventBus.getDefault().post(BaseEvent(BaseEvent.TP_FRAGMENT_REFRESH))
            3 ->
                EventBus.getDefault().post(BaseEvent(BaseEvent.KAN_FRAGMENT_REFRESH))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_opinion_mine

    /**
     * Stays 1 until initData reads the "type" extra; the presenter call, the refresh events, the
     * guide page and the list launches all branch on it.
     */
    var intentType: Int = 1
    override fun createPresenter(): OpinionMinePresenter = OpinionMinePresenter()

    override fun init() {
        initMine("我的")
        initImmersionBar(R.color.blue_3A)

        // Pull to refresh asks again for the current type's info; every presenter callback calls
        // finishRefresh, so the spinner stops on success, failure or token refresh.
        refreshLayout.setOnRefreshListener {
            mPresenter.getMineInfo(intentType)
        }
    }

    override fun initData() {
        // A missing extra gives 1. Since onResume calls this method, the view setup and the fetch
        // repeat each time the screen comes back to the front.
        intentType = intent.getIntExtra("type", 1)
        when (intentType) {
            1 -> {
                Observe.visibility = View.VISIBLE
                // The token is read from the cache at click time, not when the listener is set, so
                // a login made later is seen.
                Observe.setOnClickListener {
                    val token = ACache.get(this).getAsString("token")
                    if (token.isNullOrEmpty()) {
                        login(1)
                    } else {
                        startActivity<ObserveActivity>()
                    }
                }
                tv_subscription.visibility = View.VISIBLE
                tv_address.visibility = View.GONE
                tv_contract.visibility = View.GONE
            }
            2 -> {
                vip_time.visibility = View.GONE
                member_img.visibility = View.GONE
                layout_report.visibility = View.VISIBLE
            }
            3 -> {
                vip_time.visibility = View.GONE
                member_img.visibility = View.GONE
                layout_report.visibility = View.VISIBLE
            }
        }
        // The first block gives the logged-out header with "--" totals; the second shows the
        // logged-in header and starts the fetch that ends in onSuccess or onFailed.
        CommonUtil.isLogin(this, {
            tv_person.visibility = View.GONE
            tv_login.visibility = View.VISIBLE
            login_over.visibility = View.GONE
            vip_time.visibility = View.GONE
            tv_order_total.text = "合计 --"
            tv_report_total.text = "合计 --"
        }, {
            tv_person.visibility = View.VISIBLE
            tv_login.visibility = View.GONE
            login_over.visibility = View.VISIBLE
            mPresenter.getMineInfo(intentType)
        })
    }

    override fun onSuccess(data: MineInfoModel) {
        refreshLayout.finishRefresh()

        // Type 1 picks VIP or ordinary styling from is_vip; types 2 and 3 repeat the hiding done
        // in initData, so each fresh result leaves those views in the same state.
        when (intentType) {
            1 -> {
                if (data.is_vip == 1) {
                    person_bg.setBackgroundResource(R.drawable.vip_member_bg)
                    vip_time.text = data.vip_open_time
                    vip_time.visibility = View.VISIBLE
                    vip_open.visibility = View.GONE
                    member_img.setBackgroundResource(R.drawable.vip_member)

                } else {

                    vip_time.visibility = View.GONE
                    vip_open.visibility = View.VISIBLE
                    member_img.setBackgroundResource(R.drawable.ordinary_member)
                }
                tv_address.visibility = View.GONE
                tv_contract.visibility = View.GONE
            }
            2 -> {
                vip_time.visibility = View.GONE
                member_img.visibility = View.GONE
                layout_report.visibility = View.VISIBLE
            }
            3 -> {
                vip_time.visibility = View.GONE
                member_img.visibility = View.GONE
                layout_report.visibility = View.VISIBLE
            }
        }

        // Kept so the avatar and name clicks can hand it to PersonCenterActivity.
        mineInfo = data.info
        // Loads the portrait as a 50 by 50 circle crop, with the default avatar as both
        // placeholder and error image.
        ImageManager.loadImage(this, data.info.portrait, iv_advert, RequestOptions.circleCropTransform(), 50f, 50f, R.drawable.ic_mine_default, R.drawable.ic_mine_default)
        tv_nick_name.visibility = View.VISIBLE
        tv_person.visibility = View.VISIBLE
        tv_login.visibility = View.GONE
        // Counts show only when positive. Totals read "合计 N" for a positive value and "合计 --"
        // otherwise: lable_1 = 7 gives "合计 7", lable_1 = 0 gives "合计 --".
        tv_pre_num.visibility = if (data.lable_2 > 0) View.VISIBLE else View.GONE
        tv_check_num.visibility = if (data.lable_4 > 0) View.VISIBLE else View.GONE
        // Falls back to phone_mob when user_name is null or empty.
        tv_nick_name.text = if (TextUtils.isEmpty(data.info.user_name)) data.info.phone_mob else data.info.user_name
        tv_pre_num.text = data.lable_2.toString()
        tv_check_num.text = data.lable_4.toString()
        tv_order_total.text = if (data.lable_1 > 0) "合计 ${data.lable_1}" else "合计 --"
        tv_report_total.text = if (data.lable_3 > 0) "合计 ${data.lable_3}" else "合计 --"
        showType = data.pay_order_type

    }

    override fun onFailed(error: String) {
        refreshLayout.finishRefresh()
    }

    /**
     * Stops the refresh and puts the header back to its logged-out look.
     */
    override fun onRefreshToken() {
        refreshLayout.finishRefresh()
        setDefaultStatus()
    }

    /**
     * Butterknife routes clicks on these ids to onClick; a few entries are raw integer ids rather
     * than R.id names.
     */
    @OnClick(R.id.tv_person, R.id.iv_advert, R.id.layout_person, R.id.layout_report, R.id.tv_bill, 2131363647, 2131363471, R.id.tv_about,
            R.id.layout_link, R.id.layout_handbook, 2131363646, R.id.layout_high_comment, 2131363472, R.id.tv_contract, R.id.tv_address,
            R.id.iv_vip, R.id.layout_vip, R.id.layout_order, R.id.tv_subscription)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_setting -> {
                startActivity<SettingActivity>("type" to intentType)
            }
            // Logged-out users get login(21); otherwise the invoice list receives the "type"
            // extra, read again from the intent with 1 as default.
            R.id.tv_bill -> {
                CommonUtil.isLogin(this, {
                    login(21)
                }, {
                    startActivity<InvoiceListActivity>("type" to intent.getIntExtra("type", 1))
                })

            }
            R.id.tv_about -> {
                startActivity<WebViewActivity>("url" to "https://api.app.example/h5/128.html ")
            }
            // Does nothing until a fetch has set mineInfo.
            R.id.iv_advert, R.id.tv_person, R.id.layout_edit -> {
                if (::mineInfo.isInitialized) {
                    startActivity<PersonCenterActivity>("mine_info" to mineInfo)
                }
            }
            // Orders and reports open the same list screen: "type" 0 selects orders and 1 reports,
            // along with the screen type and the showType from the last fetch.
            R.id.layout_order -> {
                val token = ACache.get(myContext).getAsString("token")
                if (token.isNullOrEmpty()) {
                    login(21)
                } else {
                    startActivity<OrderReportListActivity>("type" to 0, "mainType" to intentType, "showType" to showType)
                }
            }
            R.id.layout_report, R.id.layout_collection -> {
                val token = ACache.get(myContext).getAsString("token")
                if (token.isNullOrEmpty()) {
                    login(21)
                } else {
                    startActivity<OrderReportListActivity>("type" to 1, "mainType" to intentType, "showType" to showType)
                }
            }
            // Opens this app's detail page in the store that matches Build.BRAND; for any brand
            // not listed, nothing happens.
            R.id.tv_high_comment, R.id.layout_high_comment -> {
                when (Build.BRAND) {
                    "vivo" -> {
                        launchAppDetail("com.velrovo.smjc", "com.bbk.appstore")
                    }
                    "Huawei", "HONOR", "HUAWEI" -> {
                        launchAppDetail("com.velrovo.smjc", "com.huawei.appmarket")
                    }
                    "Xiaomi", "Redmi" -> {
                        launchAppDetail("com.velrovo.smjc", "com.xiaomi.market")
                    }
                }
            }
            // Asks for login only when there is no token; with a token this click does nothing.
            R.id.layout_person -> {
                val token = ACache.get(this).getAsString("token")
                if (token.isNullOrEmpty()) {
                    login(21)
                }
            }
            R.id.tv_address, R.id.layout_observe -> {
                CommonUtil.isLogin(this, {
                    login(21)
                }, {
                    startActivity<AddressListActivity>("from_page" to 1)
                })
            }
            R.id.tv_contract, R.id.layout_wallet -> {
                CommonUtil.isLogin(this, {
                    login(21)
                }, {
                    startActivity<ContractListActivity>("type" to intent.getIntExtra("type", 1))
                })
            }
            R.id.layout_link -> {
                startActivity<LinkWeActivity>()
            }
            R.id.tv_subscription, R.id.tv_manage -> {
                CommonUtil.isLogin(this, {
                    login(21)
                }, {
                    startActivity<HomeSubscribeEditActivity>()
                })
            }
            // vip services
            R.id.layout_vip, R.id.iv_vip -> {
                startActivity<VipServiceActivity>()
            }
            R.id.layout_handbook -> {
                when (intentType) {
                    // Each type opens its own guide page under the same title; any other type
                    // opens nothing.
                    1 -> startActivity<CommonWebViewActivity>("title" to "操作指南", "url" to "http://help.app.example/manual/yq_smjc.html")
                    2 -> startActivity<CommonWebViewActivity>("title" to "操作指南", "url" to "http://help.app.example/manual/sf_smjc.html")
                    3 -> startActivity<CommonWebViewActivity>("title" to "操作指南", "url" to "http://help.app.example/manual/ud_smjc.html")
                }
            }
        }
    }

    /**
     * Runs initData again so the login state and counts are rebuilt every time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    @Subscribe
    fun onExitLoginEvent(baseEvent: BaseEvent) {
        // The two codes are checked on their own. EVENT_EXIT_LOGIN resets the header and EVENT_MINE_REFRSH fetches again.
        if (baseEvent.eventCode == BaseEvent.EVENT_EXIT_LOGIN) {
            setDefaultStatus()
        }
        if (baseEvent.eventCode == BaseEvent.EVENT_MINE_REFRSH) {
            mPresenter.getMineInfo(intentType)
        }
    }

    /**
     * Fetches again only for CreateOrderEvent codes 1003, 1004 and 1005; other codes are ignored.
     */
    @Subscribe
    fun onRefreshOrderEvent(createOrderEvent: CreateOrderEvent) {
        if (createOrderEvent.code == 1003 || createOrderEvent.code == 1005 || createOrderEvent.code == 1004) {
            mPresenter.getMineInfo(intentType)
        }
    }

    /**
     * Hides name, person entry and counts, shows the login entry, sets both totals to "合计 --" and
     * puts the default avatar back; the VIP and member views keep their current state.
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

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg     目标App的包名
     * @param marketPkg  应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面，
     */
    fun launchAppDetail(appPkg: String, marketPkg: String?) {
        // Any exception, such as no activity able to handle the market URI, is caught and printed,
        // so the screen keeps running when no store is installed.
        try {
            if (TextUtils.isEmpty(appPkg)) return
            // Builds a market details URI from appPkg; an empty appPkg returns before this with
            // nothing started.
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // With a null or empty marketPkg the system picks the handler; otherwise only that
            // store package may take the intent.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            // NEW_TASK opens the store in its own task rather than on top of this screen's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}

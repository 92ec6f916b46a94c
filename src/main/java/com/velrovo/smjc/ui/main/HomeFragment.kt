/*
 * Drives the home screen: a pull-to-refresh scroll page with a banner, a horizontal hot-label
 * list, a goods list and three child fragments (report, monitor state, monitor list) switched by
 * two mirrored tab bars. Data flows from HomePresenter.getHomeInfo() into onSuccess or onFailed,
 * which fill the adapters and set the VIP badge, unread count and search hint. The tab bars,
 * switchTab and mIndex share which child fragment is shown, and refresh requests go to that child
 * as EventBus events. Scroll position is shared through EventKey fields, which onScrollChange and
 * the scroll-sync events read and write, and init must run before any of these handlers.
 */
package com.velrovo.smjc.ui.main

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnCheckedChanged
import butterknife.OnClick
import com.blankj.utilcode.util.ScreenUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.HomeGoodsAdapter
import com.velrovo.smjc.adapter.banner.HomeBannerAdapter
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnAnyDialogClickListener
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.LinkItem
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.response.BannerItem
import com.velrovo.smjc.model.response.HomeInfoModel
import com.velrovo.smjc.model.response.goodsdynamicItem
import com.velrovo.smjc.presenter.HomePresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.brand.BrandSearchActivity
import com.velrovo.smjc.ui.activity.brand.IMSearchActivity
import com.velrovo.smjc.ui.activity.brand.VipServiceActivity
import com.velrovo.smjc.ui.activity.report.ReportListActivity
import com.velrovo.smjc.ui.main.activity.OpinionMineActivity
import com.velrovo.smjc.ui.main.fragment.MonitorListFragment
import com.velrovo.smjc.ui.main.fragment.MonitorStateFragment
import com.velrovo.smjc.ui.main.fragment.ReportFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ButtonDelayUtil
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.DoubleClickUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.view.home.HomeView
import com.velrovo.smjc.widget.dialog.VipDialog
import com.velrovo.smjc.widget.popuwindow.LinkShowPopupWindow
import com.ethanhua.skeleton.ViewReplacer
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.layout_empty_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity

class HomeFragment : BaseFragment<HomeView, HomePresenter>(), HomeView,
    NestedScrollView.OnScrollChangeListener, OnDialogClickListener<LinkItem>,
    OnAnyDialogClickListener<Any> {

    /**
     * Index of the child fragment now shown; it is also the selected tab position, 0 to 2, in the
     * order fragmentList adds fragments.
     */
    private var mIndex: Int = 0

    private val toolAdapter: HomeGoodsAdapter by lazy { HomeGoodsAdapter() }

    /**
     * Built lazily over rlv_tools, so the goods list is the view that onSuccess and onFailed swap
     * for the empty layout and back.
     */
    private val viewReplacer: ViewReplacer by lazy { ViewReplacer(rlv_tools) }

    private val linkPopupWindow: LinkShowPopupWindow by lazy { LinkShowPopupWindow(mContext, this) }
    private var tipDialog: PermissionTipDialog? = null

    /**
     * Shared by every permission check in this class; each check sets its tip and button text
     * before showSingle, and the type string passed there comes back to onAnyDialogClick.
     */
    val vipDialog: VipDialog by lazy { VipDialog(mContext, this) }

    private lateinit var bannerAdapter: HomeBannerAdapter
    private lateinit var bannerNew: Banner<Any, BannerAdapter<Any, *>>

    private lateinit var labelAdapter: BaseAdapter<String>

    /**
     * Window Y of tabLayout less the status bar height; 0 means not measured yet, and
     * onScrollChange compares scrollY against it.
     */
    private var topHeight = 0

    /**
     * Search mode picked by radio_tab: 1 brand, 2 industry, 3 scene; showText reads it to choose
     * the hint wording.
     */
    var checktype = 1

    private val reportFragment: ReportFragment by lazy { ReportFragment() }
    private val stateFragment: MonitorStateFragment by lazy { MonitorStateFragment() }
    private val listFragment: MonitorListFragment by lazy { MonitorListFragment() }
    /**
     * Filled by fragmentList in tab order, so fragments[i] belongs to tab i.
     */
    private val fragments: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }

    var doubleClick = true

    override fun getLayoutId() = R.layout.fragment_home

    override fun createPresenter() = HomePresenter()

    /**
     * Each refresh re-requests the home data and also posts one refresh event, picked by mIndex,
     * so only the visible child reloads its own content.
     */
    override fun init() {
        scrollView.setOnScrollChangeListener(this)
        refreshLayout.setOnRefreshListener {
            headerView.visibility = View.VISIBLE
            mPresenter.getHomeInfo()
            //通知当前标签页刷新数据
            if (mIndex == 0) {
                EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_REFRESH_REPORT))
            } else if (mIndex == 1) {
                EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_REFRESH_STATE))
            } else if (mIndex == 2) {
                EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_REFRESH_LIST))
            }
        }
        // initAdapter runs first because it calls fragmentList, which creates the tabs and adds
        // the first child fragment before anything measures tabLayout.
        initAdapter()
        initListener()
        initBanner()
        setDefaultPage()
        initHeight()
        // tipDialog is created only here, so onDialogClick position 0 depends on init having run.
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
    }

    /**
     * With no cached token the VIP badge is shown in place of the mine icon; the home data is then
     * requested again on every resume.
     */
    override fun onResume() {
        super.onResume()
        val token = ACache.get(requireContext()).getAsString("token")
        if (token == null || token.isEmpty()) {
            vip_img.visibility = View.VISIBLE
            iv_mine.visibility = View.GONE
        }
        initData()

    }

    private fun initHeight() {
        // Posted so the measurement runs after layout, when tabLayout has its real position in the
        // window.
        tabLayout.post {
            val location = IntArray(2)
            tabLayout.getLocationInWindow(location) //获取在当前窗口内的绝对坐标
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this)

            // Measured only once; for example a tab Y of 900 px with a 60 px status bar gives 840,
            // which is also stored in EventKey.home_topHeight for other screens.
            if (topHeight == 0) {
                topHeight = location[1] - statusBarHeight
                EventKey.home_topHeight = topHeight
            }
        }
    }


    private fun initBanner() {
        bannerAdapter = HomeBannerAdapter()
        // The banner observes this fragment's lifecycle; a click opens WebViewActivity with the
        // item's link only when that link is not empty.
        bannerNew = banner.addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(bannerAdapter)
            .setIndicator(CircleIndicator(requireContext()))
            .setIndicatorSelectedColor(resources.getColor(R.color.main_color))
            .setIndicatorNormalColor(Color.parseColor("#80C3DBF8"))
            .setOnBannerListener { data, position ->
                val bannerItem = data as BannerItem
                if (bannerItem.link.isNotEmpty())
                    requireActivity().startActivity<WebViewActivity>("url" to bannerItem.link)
            }
    }

    private fun initListener() {
        // Resets the window dim to full opacity whenever the contact popup closes.
        linkPopupWindow.setOnDismissListener {
            CommonUtil.setWindowBackGroundAlpha(requireActivity(), 1.0f)
        }


        // Each radio case runs the same check with its own permission key: a dialog appears when
        // google_pay_vip is not 0 and wxapp_permission does not contain the key; a missing user
        // also gives null on both sides, so the dialog shows then too.
        radio_tab.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio_brand -> {
                    val user = SQLite.select()
                        .from(AppBaseUser::class.java)
                        .querySingle()
                    // Logged-in users get the renew dialog (keepvip) and logged-out users the
                    // upgrade dialog (openvip); checktype and the bold label are updated in either
                    // case.
                    CommonUtil.isLogin(
                        mContext,
                        loggedIn = {
                            if (user?.google_pay_vip != 0 && user?.wxapp_permission?.contains("brand_search") != true) {
                                vipDialog.setTipText("續費品牌會員，參與品牌傳播監控")
                                vipDialog.setBtnText("續費")
                                vipDialog.showSingle("keepvip")
                            }
                        },
                        loggedOut = {
                            if (user?.google_pay_vip != 0 && user?.wxapp_permission?.contains("brand_search") != true) {
                                vipDialog.setTipText("升級品牌會員，參與品牌傳播監控")
                                vipDialog.setBtnText("升級")
                                vipDialog.showSingle("openvip")
                            }

                        }
                    )
                    checktype = 1
                    radio_brand.paint.isFakeBoldText = true
                    radio_industry.paint.isFakeBoldText = false
                    radio_media.paint.isFakeBoldText = false
                }
                R.id.radio_industry -> {
                    val user = SQLite.select()
                        .from(AppBaseUser::class.java)
                        .querySingle()
                    CommonUtil.isLogin(
                        mContext,
                        loggedIn = {
                            if (user?.google_pay_vip != 0 && user?.wxapp_permission?.contains("hangye_search") != true) {
                                vipDialog.setTipText("續費品牌會員，參與行業傳播監控")
                                vipDialog.setBtnText("續費")
                                vipDialog.showSingle("keepvip")
                            }
                        },
                        loggedOut = {
                            if (user?.google_pay_vip != 0 && user?.wxapp_permission?.contains("hangye_search") != true) {
                                vipDialog.setTipText("升級品牌會員，參與行業傳播監控")
                                vipDialog.setBtnText("升級")
                                vipDialog.showSingle("openvip")
                            }

                        }
                    )
                    checktype = 2
                    radio_brand.paint.isFakeBoldText = false
                    radio_industry.paint.isFakeBoldText = true
                    radio_media.paint.isFakeBoldText = false
                }
                R.id.radio_media -> {
                    val user = SQLite.select()
                        .from(AppBaseUser::class.java)
                        .querySingle()
                    CommonUtil.isLogin(
                        mContext,
                        loggedIn = {
                            if (user?.google_pay_vip != 0 && user?.wxapp_permission?.contains("changjing_search") != true) {
                                vipDialog.setTipText("續費品牌會員，參與品牌場景傳播監控")
                                vipDialog.setBtnText("續費")
                                vipDialog.showSingle("keepvip")
                            }
                        },
                        loggedOut = {
                            if (user?.google_pay_vip != 0 && user?.wxapp_permission?.contains("changjing_search") != true) {
                                vipDialog.setTipText("升級品牌會員，參與品牌場景傳播監控")
                                vipDialog.setBtnText("升級")
                                vipDialog.showSingle("openvip")
                            }

                        }
                    )
                    checktype = 3
                    radio_brand.paint.isFakeBoldText = false
                    radio_industry.paint.isFakeBoldText = false
                    radio_media.paint.isFakeBoldText = true
                }
                else -> {
                }
            }
            // After any radio change, VIP users get the plain hint for the new checktype via
            // showText(0, 1); otherwise LoadLoginStateAction is run with this fragment.
            if (SqlUserUtil.checkVip()) showText(0, 1) else LoadLoginStateAction(this)()
        }

    }

    private fun initAdapter() {
        rlv_label.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Tapping a hot label repeats the brand_search check; a user who passes it opens
        // BrandSearchActivity with type 1 and the label text as searchKey, while logged-out users
        // always get the upgrade dialog.
        labelAdapter = HomeLabelAdapter()
        labelAdapter.setOnItemClickListener(object : OnItemClickListener<String> {
          override fun onItemClick(view: View, item: String, position: Int) {
            val user = SQLite.select()
                .from(AppBaseUser::class.java)
                .querySingle()
            CommonUtil.isLogin(
                mContext,
                loggedIn = {
                    if (user?.google_pay_vip != 0 && user?.wxapp_permission?.contains("brand_search") != true) {
                        vipDialog.setTipText("續費品牌會員，參與品牌傳播監控")
                        vipDialog.setBtnText("續費")
                        vipDialog.showSingle("keepvip")
                    } else {
                        requireActivity().startActivity<BrandSearchActivity>("type" to 1,"searchKey" to labelAdapter.getItem(position))
                    }
                },
                loggedOut = {
                    vipDialog.setTipText("升級品牌會員，參與品牌傳播監控")
                    vipDialog.setBtnText("升級")
                    vipDialog.showSingle("openvip")
                }
            )

          }
        })
        rlv_label.adapter = labelAdapter

        rlv_tools.layoutManager = LinearLayoutManager(mContext)
        rlv_tools.adapter = toolAdapter

        fragmentList()
    }

    /**
     * Only the child at mIndex is added here; the others are added on first selection in
     * switchTab.
     */
    fun fragmentList() {
        fragments.add(reportFragment)
        fragments.add(stateFragment)
        fragments.add(listFragment)

        tabLayout.addTab(tabLayout.newTab().setText("市场报告"))
        tabLayout.addTab(tabLayout.newTab().setText("监控动态"))
        tabLayout.addTab(tabLayout.newTab().setText("监控列表"))


        // tabLayoutTop gets the same three tabs in the same order so positions line up between the
        // two bars.
        tabLayoutTop.addTab(tabLayoutTop.newTab().setText("市场报告"))
        tabLayoutTop.addTab(tabLayoutTop.newTab().setText("监控动态"))
        tabLayoutTop.addTab(tabLayoutTop.newTab().setText("监控列表"))


        tabLayout.getTabAt(mIndex)?.select()
        childFragmentManager.beginTransaction().add(
            R.id.layout_container,
            fragments[mIndex]
        ).show(
            fragments[mIndex]
        ).commit()


        // Each bar selects the same position on the other one; this does not loop, because
        // selecting an already-selected tab fires onTabReselected, and switchTab also returns at
        // once when the index is unchanged.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                switchTab(tab.position)
                tabLayoutTop.getTabAt(tab.position)?.select()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        tabLayoutTop.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                switchTab(tab.position)
                tabLayout.getTabAt(tab.position)?.select()

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The container is made a full screen tall, so a child fragment gets room to fill the page
        // below the tabs.
        val params = layout_container.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ScreenUtils.getScreenHeight()
        layout_container.layoutParams = params
    }

    /**
     * Hides the current child and shows the target, adding it on first use, all in one
     * transaction, then records the new index; for example going 0 to 2 adds listFragment the
     * first time and only shows it afterwards.
     */
    fun switchTab(index: Int) {
        if (mIndex == index) {
            return
        }
        childFragmentManager.beginTransaction().hide(fragments[mIndex]).run {
            if (fragments[index].isAdded) {
                show(fragments[index])
            } else {
                add(R.id.layout_container, fragments[index]).show(fragments[index])
            }
            commit()
            mIndex = index
        }
    }

    override fun initData() {
        mPresenter.getHomeInfo()
    }

    /**
     * Ends the refresh spinner and hides the loading header, then shows the unread badge only for
     * counts above 0: 150 reads "99+", 42 reads "42".
     */
    override fun onSuccess(data: HomeInfoModel) {
        refreshLayout.finishRefresh()
        headerView.visibility = View.GONE
        if (data.unread > 0) {
            stateNum.visibility = View.VISIBLE
        } else {
            stateNum.visibility = View.GONE
        }
        if (data.unread > 99) {
            stateNum.text = "99+"
        } else {
            stateNum.text = data.unread.toString()
        }

        // The ad banner from this response is cached under "advertBanner" so other code can read
        // it from ACache.
        ACache.get(requireActivity()).put("advertBanner", data.adv_banner)

        CommonUtil.isLogin(mContext,
            loggedOut = {
                vip_img.visibility = View.VISIBLE
                iv_mine.visibility = View.GONE
            },
            loggedIn = {
                if (SqlUserUtil.userLogin() == 1 && data.is_vip == 0) {
                    vip_img.visibility = View.VISIBLE
                    iv_mine.visibility = View.GONE
                } else {
                    vip_img.visibility = View.GONE
                    iv_mine.visibility = View.VISIBLE
                }
            }
        )
        // LoadLoginStateAction is passed for the logged-out case and HomeInfoAction, given this
        // response, for the logged-in case.
        CommonUtil.isLogin(mContext, LoadLoginStateAction(this), HomeInfoAction(this, data))
        // This is_vip check sets the badge and mine icon after the isLogin calls above, so it
        // decides the final state whenever those callbacks run at once.
        if (data.is_vip == 0) {
            vip_img.visibility = View.VISIBLE
            iv_mine.visibility = View.GONE
        } else {
            vip_img.visibility = View.GONE
            iv_mine.visibility = View.VISIBLE
        }
        labelAdapter.setData(data.hot_list)
        bannerNew.setDatas(data.banner)
        // An empty goods list swaps rlv_tools for the empty layout; iv_empty and tv_tip come from
        // that layout, and both open brand search with type 2 when logged in.
        if (data.goodsdynamic.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_home)

            iv_empty.setOnClickListener {
                CommonUtil.isLogin(mContext,
                    loggedIn = {
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            BrandSearchActivity::class.java,
                            arrayOf("type" to 2)
                        )
                    },
                    loggedOut = {
                        vipDialog.setTipText("升级vip会员")
                        vipDialog.setBtnText("升级")
                        vipDialog.showSingle("openvip")
                    }
                )
            }
            tv_tip.setOnClickListener {
                CommonUtil.isLogin(mContext,
                    loggedIn = {
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            BrandSearchActivity::class.java,
                            arrayOf("type" to 2)
                        )
                    },
                    loggedOut = {
                        vipDialog.setTipText("升级vip会员")
                        vipDialog.setBtnText("升级")
                        vipDialog.showSingle("openvip")
                    }
                )
            }
        } else {
            // With goods present the real list comes back; tapping an item searches that
            // goods_name as a brand when ButtonDelayUtil.isFastClick() returns true.
            viewReplacer.restore()
            toolAdapter.setData(data.goodsdynamic)
            toolAdapter.setOnItemClickListener(object : OnItemClickListener<goodsdynamicItem> {
              override fun onItemClick(view: View, item: goodsdynamicItem, position: Int) {
                if (ButtonDelayUtil.isFastClick())
                    requireActivity().startActivity<BrandSearchActivity>(
                        "type" to 1,
                        "searchKey" to toolAdapter.getItem(position).goods_name
                    )
              }
            })
        }

    }

    /**
     * num is the remaining count and vip only matters when num is 0: checktype 1 with num 0 and
     * vip 1 gives the bare brand hint, num 0 and vip 0 adds "0次", and num 3 gives the hint ending
     * in "剩余3次）" whatever vip is.
     */
    fun showText(num: Int,vip:Int) {
        when(checktype){
            1 -> if (num==0){
                   if(vip==1) tv_search_content.hint = "请输入品牌关键词" else tv_search_content.hint = "请输入品牌关键词（今日剩余0次）"
                }else{
                 tv_search_content.hint = "请输入品牌关键词（今日剩余".plus(num).plus("次）")
            }
            2 -> if (num==0){
                if(vip==1) tv_search_content.hint = "请选择行业关键词" else tv_search_content.hint = "请选择行业关键词（今日剩余0次）"
            }else{
                tv_search_content.hint = "请选择行业关键词（今日剩余".plus(num).plus("次）")
            }
            3 -> if (num==0){
                if(vip==1) tv_search_content.hint = "请选择场景关键词" else tv_search_content.hint = "请选择场景关键词（今日剩余0次）"
            }else{
                tv_search_content.hint = "请选择场景关键词（今日剩余".plus(num).plus("次）")
            }
        }
    }

    override fun onFailed(error: String) {
        // Only this exact error message resets the screen to the logged-out look: badge shown,
        // empty layout in place of the goods list, unread badge hidden and a hint built from the
        // login data.
        if (error=="你的账号已经在其他设备登录"){
            vip_img.visibility = View.VISIBLE
            iv_mine.visibility = View.GONE
            viewReplacer.replace(R.layout.layout_empty_home)
            val userLogin = SqlUserUtil.userLogin()
            val user = SQLite.select()
                .from(AppBaseUser::class.java)
                .querySingle()
            // When searchLogin accepts the stored user, the hint shows the value from userLogin as
            // the remaining count; otherwise it shows zero.
            if (SqlUserUtil.searchLogin(user!!)){
                showText(userLogin,0)
            }else{
                showText(0,0)
            }
            stateNum.visibility = View.GONE
        }
        // The spinner and loading header are cleared for every error, not only the message matched
        // above.
        refreshLayout.finishRefresh()
        headerView.visibility = View.GONE
    }

    override fun onRefreshToken() {
        refreshLayout.finishRefresh()
    }


    @OnClick(R.id.iv_customer, R.id.report_head, R.id.tv_search_key, R.id.iv_mine, R.id.vip_img)
    fun onClick(view: View) {
        // Clicks are handled only when isFastDoubleClick returns false; the mine and VIP icons
        // pass a second ButtonDelayUtil check before opening OpinionMineActivity.
        if (!DoubleClickUtil.isFastDoubleClick()) {
            when (view.id) {
                R.id.report_head -> {//市场报告
                    requireActivity().startActivity<ReportListActivity>()
                }
                R.id.iv_customer -> {
                    // The contact popup opens below iv_customer, shifted 30 dp to the left.
                    linkPopupWindow.setData(2)
                    linkPopupWindow.showAsDropDown(
                        iv_customer,
                        -DensityUtil.dp2px(30f).toInt(),
                        0
                    )
                }
                R.id.iv_mine, R.id.vip_img -> {
                    if (ButtonDelayUtil.isFastClick()) {
                        requireActivity().startActivity<OpinionMineActivity>("type" to 1)
                    }
                }
                R.id.tv_search_key ->{
                    searchKey()
                }
            }
        }
    }

    /**
     * The search activity follows the checked radio: brand opens BrandSearchActivity with type 1,
     * while industry and scene open IMSearchActivity with types 2 and 3, the same numbers used in
     * checktype.
     */
    fun searchKey(){
        when(radio_tab.checkedRadioButtonId){
            R.id.radio_brand->{
                requireActivity().startActivity<BrandSearchActivity>("type" to 1)
            }
            R.id.radio_industry->{
                requireActivity().startActivity<IMSearchActivity>("type" to 2)
            }
            R.id.radio_media->{
                requireActivity().startActivity<IMSearchActivity>("type" to 3)
            }
        }
    }

    /**
     * When no default page is stored, or it is "home", the box is checked and disabled so it
     * cannot be unchecked here; any other value leaves it unchecked and enabled.
     */
    private fun setDefaultPage() {
        val page = ACache.get(myContext!!).getAsString("default_page")
        if (page.isNullOrEmpty() || page == "home") {
            check_home.isChecked = true
            check_home.isEnabled = false
        } else {
            check_home.isChecked = false
            check_home.isEnabled = true
        }
    }

    @OnCheckedChanged(R.id.check_home)
    fun onChecked(isChecked: Boolean) {
        // Unchecking does nothing; checking stores "home" as default_page, and writes
        // default_page_set only the first time, when it is still empty.
        if (isChecked) {
            ACache.get(myContext!!).remove("default_page")
            val page = ACache.get(requireContext()).getAsString("default_page_set")
            if (page.isNullOrEmpty())
                ACache.get(requireContext()).put("default_page_set", "home")
            ACache.get(myContext!!).put("default_page", "home")
        }
    }

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The raw offset is shared through EventKey.home_scrollY for the scroll-sync events below;
        // layout_head appears only once the page scrolls past topHeight.
        EventKey.home_scrollY = scrollY
        if (scrollY > topHeight) {
            layout_head.visibility = View.VISIBLE
        } else {
            layout_head.visibility = View.INVISIBLE
        }
    }

    override fun onLogin(code: Int) {
        Log.e("我登录了" + code)
        // Only code 1 reloads the home data.
        if (code == 1) {
            mPresenter.getHomeInfo()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, the default-page box is re-read and the height is
        // measured again if it is still 0.
        if (!hidden) {
            setDefaultPage()
            initHeight()
        }
    }

    override fun onDialogClick(type: String, data: LinkItem?, position: Int) {
        // Position 0 places a call using tipDialog; positions 1 to 3 copy the item's number and
        // then flash tv_copy.
        when (position) {
            0 -> CommonUtil.callPhone(mContext, "4000000000", tipDialog!!)
            1, 2, 3 -> {
                ClipboardUtil.copy(
                    requireContext(),
                    data!!.number
                ) {
                    CommonUtil.showAndFadeOut(requireContext(), tv_copy!!)
                }
            }
        }

    }

    override fun onAnyDialogClick(type: String, data: Any, position: Int) {
        // Only "openvip" opens VipServiceActivity; "keepvip" and other types do nothing here.
        when (type) {
            "openvip" -> requireActivity().startActivity<VipServiceActivity>()
        }
    }

    //按事件码处理加载框、子页面刷新和滚动位置同步
    @Subscribe
    fun onUploadSuccessEvent(baseEvent: BaseEvent) {
        if (baseEvent.eventCode == BaseEvent.HOME_FRAGMENT_LOADING_SHOW) {
            showLoadingDialog("加载中")
        } else if (baseEvent.eventCode == BaseEvent.HOME_FRAGMENT_LOADING_HIDE) {
            hideLoadingDialog()
        } else {
            // These two codes refresh the state and list children but not the report child.
            if (baseEvent.eventCode == BaseEvent.EVENT_EXIT_LOGIN
                || baseEvent.eventCode == 30026
            ) {
                EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_REFRESH_STATE))
                EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_REFRESH_LIST))
            } else if (baseEvent.eventCode == BaseEvent.OPINION_FRAGMENT_REFRESH) {
                // Refreshes only the child at mIndex, in the same way as a pull-to-refresh.
                if (mIndex == 0) {
                    EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_REFRESH_REPORT))
                } else if (mIndex == 1) {
                    EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_REFRESH_STATE))
                } else if (mIndex == 2) {
                    EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_REFRESH_LIST))
                }
            } else if (baseEvent.eventCode == 30031) {
                // A positive child offset is taken off home_scrollY and a negative one added, then
                // the page is scrolled to the absolute result: home 500 with report 120 gives 380,
                // home 500 with report -50 gives 550, and a result of -30 scrolls to 30.
                if (EventKey.home_report_scrollY > 0) {
                    EventKey.home_scrollY -= Math.abs(EventKey.home_report_scrollY)
                } else {
                    EventKey.home_scrollY += Math.abs(EventKey.home_report_scrollY)
                }

                if (EventKey.home_scrollY > 0) {
                    scrollView.scrollY = EventKey.home_scrollY
                } else {
                    scrollView.scrollY = Math.abs(EventKey.home_scrollY)
                }
            } else if (baseEvent.eventCode == 30032) {
                // Same adjustment as the report branch, using the state child's offset.
                if (EventKey.home_state_scrollY > 0) {
                    EventKey.home_scrollY -= Math.abs(EventKey.home_state_scrollY)
                } else {
                    EventKey.home_scrollY += Math.abs(EventKey.home_state_scrollY)
                }

                if (EventKey.home_scrollY > 0) {
                    scrollView.scrollY = EventKey.home_scrollY
                } else {
                    scrollView.scrollY = Math.abs(EventKey.home_scrollY)
                }
            } else if (baseEvent.eventCode == 30033) {
                // Same adjustment again, using the list child's offset.
                if (EventKey.home_list_scrollY > 0) {
                    EventKey.home_scrollY -= Math.abs(EventKey.home_list_scrollY)
                } else {
                    EventKey.home_scrollY += Math.abs(EventKey.home_list_scrollY)
                }

                if (EventKey.home_scrollY > 0) {
                    scrollView.scrollY = EventKey.home_scrollY
                } else {
                    scrollView.scrollY = Math.abs(EventKey.home_scrollY)
                }
            } else if (baseEvent.eventCode == BaseEvent.HOME_INFO) {
                // Reloads the home data the same way onResume does.
                initData()
            }
        }
    }

}

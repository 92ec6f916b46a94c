/*
 * A fragment for a scrolling home page that switches among three child fragments (order list,
 * data, report list) from two tab bars kept on the same tab, shows clickable consult-type chips
 * loaded by the presenter, and opens other activities from header entries. Scrolling past
 * topHeight, measured after layout, shows the pinned header, and topStatusBar then picks which
 * sub-header fits the current tab. The fragment shares state with other screens through static
 * EventKey fields and BaseEvent codes on EventBus. Tab and sub-tab choices write those fields and
 * post codes, and scroll codes that arrive in onLocationEvent move this fragment's scroll view.
 */
package com.velrovo.smjc.ui.main

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.blankj.utilcode.util.ScreenUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.LinkItem
import com.velrovo.smjc.model.response.Advisorytype
import com.velrovo.smjc.model.response.AdvisorytypeListModel
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.activity.examine.ContentExamineActivity
import com.velrovo.smjc.ui.activity.market.MarketResearchActivity
import com.velrovo.smjc.ui.activity.monitor.MonitorServiceActivity
import com.velrovo.smjc.ui.activity.research.ResearchConsultActivity
import com.velrovo.smjc.ui.activity.research.ResearchTypeDetailActivity
import com.velrovo.smjc.ui.main.activity.OpinionMineActivity
import com.velrovo.smjc.ui.main.fragment.DataFragment
import com.velrovo.smjc.ui.main.fragment.OrderListFragment
import com.velrovo.smjc.ui.main.fragment.ReportListFragment
import com.velrovo.smjc.ui.main.presenter.TripartitePresenter
import com.velrovo.smjc.ui.main.view.TripartiteView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ButtonDelayUtil
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.widget.popuwindow.LinkShowPopupWindow
import com.velrovo.smjc.widget.views.NestedScrollWebView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

import kotlin.math.abs

class TpFragment : BaseFragment<TripartiteView, TripartitePresenter>(), TripartiteView,
                NestedScrollView.OnScrollChangeListener, OnDialogClickListener<LinkItem> {
    /**
     * Position in fragments of the child now shown, starting at 0. switchTab changes it and
     * topStatusBar reads it to choose a sub-header.
     */
    private var mIndex = 0
    private var tipDialog: PermissionTipDialog? = null

    /**
     * True while one tab bar selects the matching tab in the other, so that bar's listener skips it.
     */
    private var syncingTabs = false

    /**
     * Threshold for pinning the header, in window pixels. initHeight sets it only while it is
     * still 0, so in practice it is measured once.
     */
    private var topHeight = 0

    private val orderListFragment by lazy { OrderListFragment() }
    private val dataFragment by lazy { DataFragment() }

    private val reportListFragment by lazy { ReportListFragment() }

    /**
     * Filled in tab order (order list, data, report list), so a tab position indexes the matching
     * child directly.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Lazy because requireActivity throws until the fragment is attached. The popup reports item
     * taps back through onDialogClick.
     */
    private val linkPopupWindow by lazy { LinkShowPopupWindow(requireActivity(), this) }

    var aj = 1

    /**
     * dataCharge matches these titles verbatim to pick tpOrderType. A title changed here without
     * the same change in its when block maps to 0.
     */
    private val orderTitles2 =
        arrayOf("广告三方监测", "广告内容预审", "广告预审套餐", "商业调查","消费市场研究") //订单标题

    private val reportTitles2 = arrayOf("广告三方监测", "广告内容预审", "商业调查","消费市场研究") //报告标题


    override fun createPresenter(): TripartitePresenter {
        return TripartitePresenter()
    }

    /**
     * Runs the setup that does not depend on the child fragments: the scroll listener, the
     * default-page checkbox, the header measurement and the first load of consult types. A
     * pull-to-refresh repeats the load.
     */
    override fun init() {
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(this)
        setDefaultPage()
        initHeight()

        mPresenter.getAdvisorytypeList()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // A refresh posts TP_XD_ORDER and reloads the consult types.
            EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_ORDER))
            mPresenter.getAdvisorytypeList()
        }

        // Sets tipDialog, which onDialogClick later passes with !!, so a dialog tap that comes
        // before init would throw.
        RxPermissionsDialog()
    }

    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
    }


    override fun initData() {
        linkPopupWindow.setOnDismissListener {
            CommonUtil.setWindowBackGroundAlpha(requireActivity(), 1f)
        }

        // One bundle is shared by both list fragments, so each receives mainType 2.
        val bundle = Bundle()
        bundle.putInt("mainType", 2)

        orderListFragment.arguments = bundle
        fragments.add(orderListFragment)

        fragments.add(dataFragment)

        reportListFragment.arguments = bundle
        fragments.add(reportListFragment)

        // Both bars get the same three titles in the same order, so a position in one names the
        // same child in the other.
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText("订单管理"))
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText("数据管理"))
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText("报告管理"))

        requireView().findViewById<TabLayout>(R.id.tabLayoutTop).addTab(requireView().findViewById<TabLayout>(R.id.tabLayoutTop).newTab().setText("订单管理"))
        requireView().findViewById<TabLayout>(R.id.tabLayoutTop).addTab(requireView().findViewById<TabLayout>(R.id.tabLayoutTop).newTab().setText("数据管理"))
        requireView().findViewById<TabLayout>(R.id.tabLayoutTop).addTab(requireView().findViewById<TabLayout>(R.id.tabLayoutTop).newTab().setText("报告管理"))



        // The cast requires the container's parent to be a LinearLayout, or it throws
        // ClassCastException. The height is set to the app screen height, so the container fills a
        // full screen whatever the child holds.
        val linearParams = requireView().findViewById<FrameLayout>(R.id.layout_container).layoutParams as LinearLayout.LayoutParams

        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        linearParams.height = ScreenUtils.getAppScreenHeight()

        requireView().findViewById<FrameLayout>(R.id.layout_container).layoutParams = linearParams

        // Runs before either listener is attached, so this selection posts no event and calls no
        // switchTab.
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(mIndex)?.select()

        // Only the first child is added here. switchTab adds the others the first time each is
        // chosen.
        childFragmentManager.beginTransaction().add(R.id.layout_container, fragments[mIndex]).show(fragments[mIndex]).commit()


        // Position 0 posts 30032, which onLocationEvent here ignores, while the top bar posts
        // TP_XD_ORDER for the same position.
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (syncingTabs) return
                switchTab(tab.position)

                // Selecting the mirrored tab runs tabLayoutTop's listener, which returns early
                // while syncingTabs is set, so only this listener posts its event.
                syncingTabs = true
                requireView().findViewById<TabLayout>(R.id.tabLayoutTop).getTabAt(tab.position)?.select()
                syncingTabs = false

                if (tab.position == 0){
                    EventBus.getDefault().post(BaseEvent(30032))
                }else if(tab.position == 1){
                    EventBus.getDefault().post(BaseEvent(30033))
                }else if(tab.position == 2){
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_REPORT))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        // Besides mirroring into tabLayout, the top bar sets tptablayout. When the pinned header
        // is showing, it reruns topStatusBar because mIndex has just changed.
        requireView().findViewById<TabLayout>(R.id.tabLayoutTop).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (syncingTabs) return
                switchTab(tab.position)

                syncingTabs = true
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab.position)?.select()
                syncingTabs = false

                EventKey.tptablayout = true
                if (tab.position == 0){
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_ORDER))
                }else if(tab.position == 1){
                    EventBus.getDefault().post(BaseEvent(30033))
                }else if(tab.position == 2){
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_REPORT))
                }
                if (EventKey.tpShow){
                    topStatusBar()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

    }

    /**
     * Hides the current child and shows the target, adding the target on its first visit. Example:
     * going from 0 to 2 the first time hides the order list, adds the report list and sets mIndex
     * to 2. Going back to 0 only hides and shows. Choosing the current index returns at once.
     */
    private fun switchTab(index: Int){
        if (mIndex == index){
            return
        }

        val transaction = childFragmentManager.beginTransaction()

        transaction.hide(fragments[mIndex])

        if (fragments[index].isAdded){
            transaction.show(fragments[index])
        }else{
            transaction.add(R.id.layout_container, fragments[index]).show(fragments[index])
        }

        transaction.commit()

        mIndex = index
    }




    /**
     * Posts the measurement so it runs after layout, when the window location is valid. Example:
     * the tab bar at y=600 with a 60-pixel status bar gives topHeight 540, and the value is also
     * copied to EventKey.tp_topHeight.
     */
    private fun initHeight(){
        requireView().findViewById<TabLayout>(R.id.tabLayout).post {
            val location = IntArray(2)
            requireView().findViewById<TabLayout>(R.id.tabLayout).getLocationInWindow(location)

            val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
            if (topHeight == 0){
                topHeight = location[1] - statusBarHeight
                EventKey.tp_topHeight = location[1] - statusBarHeight
            }
        }
    }


    /**
     * ButterKnife routes clicks on these views here.
     */
    @OnClick(
            R.id.iv_customer,
            R.id.ic_mine,
            R.id.rl_advertising_tripartite,
            R.id.rl_advertising_pretrial,
            R.id.rl_MarketResearch,
            R.id.pc_ys,
            R.id.rl_research_consult
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_customer -> {
                linkPopupWindow.setData(2)
                // Shifts the popup 30dp to the left of the icon's left edge.
                linkPopupWindow.showAsDropDown(requireView().findViewById<ImageView>(R.id.iv_customer), -DensityUtil.dp2px(30f).toInt(), 0)

            }
            R.id.ic_mine -> {
                // The activity opens only when isFastClick returns true.
                if (ButtonDelayUtil.isFastClick()) {
                    startActivity<OpinionMineActivity>("type" to 2)
                }
            }
            R.id.rl_advertising_tripartite -> {
                startActivity<MonitorServiceActivity>()
            }
            R.id.rl_advertising_pretrial -> {
                startActivity<ContentExamineActivity>()
            }
            R.id.rl_MarketResearch -> {
                startActivity<MarketResearchActivity>()
            }
            R.id.pc_ys -> {
                startActivity<CommonWebViewActivity>("title" to "PC映射",
                        "url" to "https://api.example/h5/153.html")
            }
            R.id.rl_research_consult -> {
                startActivity<ResearchConsultActivity>()
            }
            else -> {
            }
        }
    }

    /**
     * When the stored page is "tripartite", the checkbox is checked and disabled so it cannot be
     * unchecked here. A null, empty or other value leaves it unchecked and enabled.
     */
    private fun setDefaultPage() {
        val defaultPage = ACache.get(myContext!!).getAsString("default_page")
        if (!defaultPage.isNullOrEmpty() && defaultPage == "tripartite") {

            requireView().findViewById<CheckBox>(R.id.check_home).isChecked = true
            requireView().findViewById<CheckBox>(R.id.check_home).isEnabled = false
        } else {
            requireView().findViewById<CheckBox>(R.id.check_home).isChecked = false
            requireView().findViewById<CheckBox>(R.id.check_home).isEnabled = true
        }
    }

    /**
     * Only checking writes to the cache, and unchecking stores nothing. setDefaultPage checking
     * the box from code can also reach here, which writes the same values again.
     */
    @OnCheckedChanged(R.id.check_home)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            ACache.get(requireContext()).put("default_page_set", "")
            ACache.get(myContext!!).put("default_page", "tripartite")
        }
    }

    /**
     * Stores scrollY globally and pins the header on a strict comparison. Example: with topHeight
     * 540, scrollY 541 shows layout_head and sets tpShow, while 540 hides it. INVISIBLE keeps its
     * space in the layout.
     */
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        EventKey.tp_scrollY = scrollY
        if (scrollY > topHeight){
            EventKey.tpShow = true
            requireView().findViewById<View>(R.id.layout_head).visibility = View.VISIBLE
            topStatusBar()
        } else {
            EventKey.tpShow = false
            requireView().findViewById<View>(R.id.layout_head).visibility = View.INVISIBLE
        }
    }

    /**
     * Ends the refresh, then rebuilds the chips from scratch, one per entry, so an empty list
     * leaves the area blank.
     */
    override fun onSuccess(data: AdvisorytypeListModel) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<FlexboxLayout>(R.id.hot_consult_re).removeAllViews()
        for (i in data.list.indices) {
            requireView().findViewById<FlexboxLayout>(R.id.hot_consult_re).addView(createNewFlexItemTextView(data.list[i]))
        }
    }

    /**
     * A failure only stops the refresh indicator and keeps the chips already shown.
     */
    override fun onFailed(error: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    /**
     * Builds one chip for a consult type. A tap opens its detail screen with adv_id and at_id.
     */
    private fun createNewFlexItemTextView(book:Advisorytype): TextView {
        val textView = TextView(mContext)
        textView.gravity = Gravity.CENTER
        textView.text = book.name
        textView.textSize = 11F
        textView.setTextColor(resources.getColor(R.color.white))
        textView.setBackgroundResource(R.drawable.corners_blue_40_radius50)
        textView.setOnClickListener {
            Log.e(NestedScrollWebView.TAG,book.name)
            startActivity<ResearchTypeDetailActivity>("adv_id" to book.adv_id, "at_id" to book.at_id)
        }

        val pad = DensityUtil.dp2px(mContext, 3f)
        val padding = DensityUtil.dp2px(mContext, 8f)
        // 8dp of padding on the start and end and 3dp on top and bottom. The margins below are 6dp
        // at the sides and 16dp on top.
        ViewCompat.setPaddingRelative(textView, padding, pad, padding, pad)
        val lp = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
        val margin = DensityUtil.dp2px(mContext, 6f)
        lp.setMargins(margin, DensityUtil.dp2px(mContext, 16f), margin, 0)
        textView.layoutParams = lp

        return textView
    }

    /**
     * On being shown again, re-reads the default page and posts a new measurement, which changes
     * topHeight only if it is still 0.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setDefaultPage()
            initHeight()
        }
    }

    /**
     * The three scroll codes are handled the same way, each with its own EventKey delta field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.TP_XD_DY){
            // Scrolling to exactly topHeight fails the strict > in onScrollChange, so the header
            // stays hidden.
            requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY = topHeight
        }else if (event.eventCode == 30032){
            // nothing to do for this code
        }else if (event.eventCode == BaseEvent.TP_ORDER_SCROLL){
            // A positive delta is subtracted and a negative one added. Example: tp_scrollY 300
            // with a delta of 50 gives 250, and with a delta of -80 gives 380.
            if (EventKey.tp_order_scrollY > 0){
                EventKey.tp_scrollY -= abs(EventKey.tp_order_scrollY)
            }else{
                EventKey.tp_scrollY += abs(EventKey.tp_order_scrollY)
            }
            if (EventKey.tp_scrollY > 0){
                requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY = EventKey.tp_scrollY
            }else{
                // A negative running total is applied as its absolute value, while
                // EventKey.tp_scrollY keeps the sign. Example: a total of -20 scrolls to 20.
                requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY = abs(EventKey.tp_scrollY)
            }

        }else if (event.eventCode == BaseEvent.TP_DATA_SCROLL){
            if (EventKey.tp_data_scrollY > 0){
                EventKey.tp_scrollY -= abs(EventKey.tp_data_scrollY)
            }else{
                EventKey.tp_scrollY += abs(EventKey.tp_data_scrollY)
            }
            if (EventKey.tp_scrollY > 0){
                requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY = EventKey.tp_scrollY
            }else{
                requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY = abs(EventKey.tp_scrollY)
            }

        }else if (event.eventCode == BaseEvent.TP_REPORT_SCROLL){
            if (EventKey.tp_report_scrollY > 0){
                EventKey.tp_scrollY -= abs(EventKey.tp_report_scrollY)
            }else{
                EventKey.tp_scrollY += abs(EventKey.tp_report_scrollY)
            }
            if (EventKey.tp_scrollY > 0){
                requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY = EventKey.tp_scrollY
            }else{
                requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY = abs(EventKey.tp_scrollY)
            }

        }
    }

    /**
     * Shows exactly one sub-header for mIndex 0, 1 or 2. For the data tab, the four click
     * listeners are set again on every call, each replacing the last.
     */
    fun topStatusBar(){
        if (mIndex == 0){
            requireView().findViewById<RelativeLayout>(R.id.tp_layout_tab).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.tp_top).visibility = View.GONE
            requireView().findViewById<TabLayout>(R.id.tabLayoutThree).visibility = View.GONE
        }else if (mIndex == 1){
            requireView().findViewById<RelativeLayout>(R.id.tp_layout_tab).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.tp_top).visibility = View.VISIBLE
            requireView().findViewById<TabLayout>(R.id.tabLayoutThree).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tp_photo_or_num).setOnClickListener {
                // tpDataType records which control was tapped (1–4) before TP_XD_DATA is posted.
                EventKey.tpDataType = 1
                EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_DATA))
            }
            requireView().findViewById<TextView>(R.id.tp_companyList).setOnClickListener {
                EventKey.tpDataType = 2
                EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_DATA))
            }
            requireView().findViewById<ImageView>(R.id.tp_photo_detail_or_img).setOnClickListener {
                EventKey.tpDataType = 3
                EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_DATA))
            }
            requireView().findViewById<TextView>(R.id.tp_tv_filter).setOnClickListener {
                EventKey.tpDataType = 4
                EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_DATA))
            }

        }else if (mIndex == 2){
            requireView().findViewById<RelativeLayout>(R.id.tp_layout_tab).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.tp_top).visibility = View.GONE
            requireView().findViewById<TabLayout>(R.id.tabLayoutThree).visibility = View.VISIBLE
        }
        // The first call, from any tab, builds the sub-tabs through dataCharge.
        if (first) {
            first = false
            dataCharge()
        }

    }
    /**
     * Guards dataCharge so the sub-tabs and their listeners are added only once.
     */
    var first = true
    /**
     * Tabs are added before their listeners, so the automatic selection of each first tab posts
     * nothing.
     */
    fun dataCharge(){
        for (i in 0 until orderTitles2.size) {
            requireView().findViewById<TabLayout>(R.id.tabLayoutSecond).addTab(requireView().findViewById<TabLayout>(R.id.tabLayoutSecond).newTab().setText(orderTitles2[i]))
        }
        requireView().findViewById<TabLayout>(R.id.tabLayoutSecond).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The type comes from the tab's text. Example: the order titles in their array
                // order give 1, 3, 6, 4 and 5, and any text not listed gives 0.
                EventKey.tpOrderType = when (tab?.text) {
                    "全部"->{0}
                    "广告三方监测" -> {
                        1
                    }
                    "广告舆情" -> {
                        2
                    }
                    "广告内容预审" -> {
                        3
                    }
                    "商业调查" -> {
                        4
                    }
                    "消费市场研究" -> {
                        5
                    }
                    "广告预审套餐" -> {
                        6
                    }
                    "上下刊扩容" -> {
                        7
                    }
                    "十目签章" -> {
                        8
                    }
                    else -> {
                        0
                    }
                }
                EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_ORDER))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
        // The status control posts TP_XD_ORDER_STATUS with no extra state.
        requireView().findViewById<TextView>(R.id.tp_tv_status).setOnClickListener {
            EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_ORDER_STATUS))
        }
        for (i in 0 until reportTitles2.size) {
            requireView().findViewById<TabLayout>(R.id.tabLayoutThree).addTab(requireView().findViewById<TabLayout>(R.id.tabLayoutThree).newTab().setText(reportTitles2[i]))
        }
        requireView().findViewById<TabLayout>(R.id.tabLayoutThree).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The report titles in their array order give 1, 3, 4 and 5.
                EventKey.tpReportType = when (tab?.text) {
                    "全部"->{0}
                    "广告三方监测" -> {
                        1
                    }
                    "广告舆情" -> {
                        2
                    }
                    "广告内容预审" -> {
                        3
                    }
                    "商业调查" -> {
                        4
                    }
                    "消费市场研究" -> {
                        5
                    }
                    "十目签章" -> {
                        8
                    }
                    else -> {
                        0
                    }
                }
                EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_REPORT))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
    }

    /**
     * Position 0 passes the fixed number and tipDialog to CommonUtil.callPhone. Positions 1 to 3
     * copy data.number and show a toast, and data!! throws if the item is null. Other positions do
     * nothing.
     */
    override fun onDialogClick(type: String, data: LinkItem?, position: Int) {
        when (position) {
            0 -> {
                CommonUtil.callPhone(mContext, "4000000000", tipDialog!!)
            }
            1, 2, 3 -> {
                ClipboardUtil.copy(requireContext(), data!!.number){
                    myToast("微信号已复制")
                }
            }
        }
    }

    /**
     * The layout must contain every view id this fragment looks up with requireView.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_tripartite
    }

}

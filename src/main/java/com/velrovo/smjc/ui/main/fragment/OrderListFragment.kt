/*
 * Shows a paged list of orders, with tabs that pick an order type and a pop-up that picks a status
 * filter. The fragment arguments "mainType", "showType" and "scroll" decide which tab set is
 * built, which tab is preselected and whether a touch listener is put on the list. Every reload
 * goes through loadData, which asks the presenter for a page built from currentPage, a page size
 * of 20, type and status. The presenter answers through onLoadData, onLoadMoreData, onFailed or
 * onRefreshToken. EventBus events and payment results also trigger reloads, and row taps open a
 * payment screen or a report detail screen chosen by the item's type.
 */
package com.velrovo.smjc.ui.main.fragment

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.AllOrderListAdapter
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.request.OrderRequest
import com.velrovo.smjc.model.response.OrderListItem
import com.velrovo.smjc.model.response.OrderListModel
import com.velrovo.smjc.presenter.order.OrderListPresenter
import com.velrovo.smjc.ui.activity.order.ExamineOrderReportDetailActivity
import com.velrovo.smjc.ui.activity.order.ExpansionOrderReportDetailActivity
import com.velrovo.smjc.ui.activity.order.MarketOrderReportDetailActivity
import com.velrovo.smjc.ui.activity.order.MonitorOrderReportDetailActivity
import com.velrovo.smjc.ui.activity.order.ResearchOrderReportDetailActivity
import com.velrovo.smjc.ui.activity.order.SignatureOrderReportDetailActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.view.order.OrderListView
import com.velrovo.smjc.widget.popuwindow.OrderStatusPopupWindow
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewReplacer
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_oorder.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * Acts as its own view for the presenter, as the refresh and load-more listener for refreshLayout,
 * and as the click listener that the status pop-up reports back to.
 */
class OrderListFragment : BaseFragment<OrderListView, OrderListPresenter>(), OrderListView,
        OnLoadMoreListener, OnRefreshListener, OnDialogClickListener<String> {

    override fun createPresenter(): OrderListPresenter {
        return OrderListPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_oorder
    }

    private var mActionDownX1 = 0f
    private var mActionDownY1 = 0f
    private var mActionDownX2 = 0f
    private var mActionDownY2 = 0f
    var y1 = 0f
    var x1 = 0f
    var move = 0
    var down1 = 0
    var down2 = 0

    /**
     * Each array is the tab set for one "mainType" value (1, 2, 3). The order inside titles2
     * matters because showType and EventKey.tpOrderType pick tabs by index. For example, showType
     * 6 selects index 2, "广告预审套餐".
     */
    private val titles1 = arrayOf("广告舆情")
    private val titles2 = arrayOf("广告三方监测", "广告内容预审", "广告预审套餐", "商业调查", "消费市场研究")
    private val titles3 = arrayOf("上下刊扩容", "十目签章")
    /**
     * initTabLayout runs first so that type is set from "mainType" before any request is made. The
     * decoration adds 10dp, converted to pixels, on both axes.
     */
    override fun init() {
        initTabLayout()
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        rlv_list.layoutManager = LinearLayoutManager(context)
        rlv_list.adapter = orderListAdapter
        rlv_list.addItemDecoration(
                SpaceItemDecoration(DensityUtil.dp2px(context!!, 10f), DensityUtil.dp2px(context!!, 10f))
        )
        // "scroll" defaults to 1, so the listener is installed unless the caller passes another
        // value.
        if(requireArguments().getInt("scroll",1) == 1){
            // Large horizontal swipes are intercepted; otherwise the vertical distance is handed to the enclosing scroll
            rlv_list.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                // Coordinates are recorded per gesture: x1/y1 on ACTION_DOWN and x2/y2 on
                // ACTION_UP. Inside the listener these shadow the fragment's own x1/y1.
                var x1: Float = 0f
                var y1: Float = 0f
                var x2: Float = 0f
                var y2: Float = 0f
                var y3 = 0f
                var x3 = 0f
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        x1 = e.getX()
                        y1 = e.getY()
                        Log.e("滑动开始--" + mActionDownX1 + "---" + mActionDownY1)
                    }
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        x2 = e.getX()
                        y2 = e.getY()
                        // The horizontal distance decides the case. Under 6 px the gesture counts
                        // as a tap and is passed through. Over 60 px it is intercepted, so child
                        // views never see the release. Between 6 and 60 px it falls through to the
                        // vertical handling below.
                        if (Math.abs(x1 - x2) < 6f) {
                            return false
                        }
                        if (Math.abs(x1 - x2) > 60f) {
                            return true
                        }

                        // The vertical distance is stored and announced only while
                        // EventKey.tp_scrollY has not passed EventKey.tp_topHeight. Both
                        // coordinates are rounded up first. For example, down at y=400.2 and up at
                        // y=250.7 gives 401 − 251 = 150, a positive value for an upward finger
                        // movement. This runs once per gesture, at release, not continuously.
                        if (EventKey.tp_scrollY <= EventKey.tp_topHeight) {
                            EventKey.tp_order_scrollY = Math.ceil(y1.toDouble()).toInt() - Math.ceil(y2.toDouble()).toInt()
                            EventBus.getDefault().post(BaseEvent(BaseEvent.TP_ORDER_SCROLL))
                        }

                        Log.e("滑动结束--" + mActionDownX1 + "---" + mActionDownY1)

                    }
                    // Returning false for DOWN, MOVE and mid-range UP events leaves normal
                    // RecyclerView scrolling and clicks untouched.
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    // RecyclerView only calls this after onInterceptTouchEvent has returned true.
                    // Here that means after a horizontal swipe of more than 60 px.
                    down1 = e.getPointerId(e.getActionIndex())
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

                }

            })
        }
        // view.id separates taps on the row's action button from taps anywhere else on the row.
        orderListAdapter.setOnItemClickListener(object : OnItemClickListener<OrderListItem> {
            override fun onItemClick(view: View, item: OrderListItem?, position: Int) {
                if (view.id == R.id.tv_action) {
                    // Status 3 opens payment, and statuses 5, 6 and 9 open a report screen with
                    // "type" set to 1. Status 4 and any other status do nothing.
                    when (item?.status) {
                        3 -> {
                            // pay_from is derived from the item type. For example, type 2 gives
                            // 1001, type 1 gives 1002, and unknown types give 0. The codes 1001 to
                            // 1008 are exactly the ones onPayMessageEvent reloads on.
                            requireActivity().startActivity<PayMethodActivity>(
                                    "order_id" to item!!.order_id,
                                    "pay_price" to item!!.pay_price,
                                    "pay_from" to (when (item.type) {
                                        1 -> 1002
                                        2 -> 1001
                                        3 -> 1005
                                        4 -> 1003
                                        5 -> 1004
                                        6 -> 1006
                                        7 -> 1007
                                        8 -> 1008
                                        else -> 0
                                    }))
                        }
                        4 -> {

                        }
                        5, 6, 9 -> {
                            // Types 2 and 6 have no branch, so their action button opens nothing.
                            // Only the monitor screen also receives "page" = "fragment".
                            when (item!!.type) {
                                1 -> {
                                    requireActivity().startActivity<MonitorOrderReportDetailActivity>(
                                            "type" to 1,
                                            "order_id" to item!!.order_id,
                                            "page" to "fragment")
                                }
                                3 -> {
                                    requireActivity().startActivity<ExamineOrderReportDetailActivity>(
                                            "type" to 1,
                                            "order_id" to item!!.order_id)
                                }
                                4 -> {
                                    requireActivity().startActivity<MarketOrderReportDetailActivity>(
                                            "type" to 1,
                                            "order_id" to item!!.order_id)

                                }
                                5 -> {
                                    requireActivity().startActivity<ResearchOrderReportDetailActivity>(
                                            "type" to 1,
                                            "order_id" to item.order_id)
                                }
                                7 -> {
                                    requireActivity().startActivity<ExpansionOrderReportDetailActivity>(
                                            "type" to 1,
                                            "order_id" to item.order_id)
                                }
                                8 -> {
                                    requireActivity().startActivity<SignatureOrderReportDetailActivity>(
                                            "type" to 1,
                                            "order_id" to item.order_id)
                                }
                            }
                        }
                    }
                } else {
                    // Taps outside the action button open the same detail screens without the
                    // "type" extra.
                    when (item?.type) {
                        // This uses the same type-to-screen mapping as the action button. Here
                        // too, types 2 and 6 open nothing.
                        1 -> {
                            requireActivity().startActivity<MonitorOrderReportDetailActivity>(
                                    "order_id" to item!!.order_id,
                                    "page" to "fragment")
                        }
                        3 -> {
                            requireActivity().startActivity<ExamineOrderReportDetailActivity>(
                                    "order_id" to item!!.order_id)
                        }
                        4 -> {
                            requireActivity().startActivity<MarketOrderReportDetailActivity>(
                                    "order_id" to item!!.order_id)

                        }
                        5 -> {
                            requireActivity().startActivity<ResearchOrderReportDetailActivity>(
                                    "order_id" to item!!.order_id)
                        }
                        7 -> {
                            requireActivity().startActivity<ExpansionOrderReportDetailActivity>(
                                    "order_id" to item!!.order_id)
                        }
                        8 -> {
                            requireActivity().startActivity<SignatureOrderReportDetailActivity>(
                                    "order_id" to item!!.order_id)
                        }
                    }
                }
            }
        })
    }

    /**
     * This is the order type sent with each request. initTabLayout sets it from mainType (1→2,
     * 2→1, 3→7). Tab selection and TP_XD_ORDER events change it later.
     */
    private var type = 0
    private fun initTabLayout() {
        // "mainType" defaults to 1. Any value other than 1, 2 or 3 adds no tabs and leaves type at
        // 0.
        if (requireArguments().getInt("mainType", 1) == 1) {
            type = 2
            for (title in titles1) {
                tabLayout.addTab(tabLayout.newTab().setText(title))
            }
        } else if (requireArguments().getInt("mainType", 1) == 2) {
            type = 1
            for (title in titles2) {
                tabLayout.addTab(tabLayout.newTab().setText(title))
            }
            // showType maps to a tab index: 1→0, 3→1, 6→2, 4→3, 5→4. These are the same type codes
            // onTabSelected derives from the titles. The select() call is posted, so it runs after
            // the listener below is registered. The first added tab is already selected, so index
            // 0 only reaches the empty onTabReselected, while the other indices fire onTabSelected
            // and reload.
            if (requireArguments().getInt("showType", 1) == 1) {
                tabLayout.post {
                    tabLayout.getTabAt(0)?.select()
                }
            } else if (requireArguments().getInt("showType", 1) == 3) {
                tabLayout.post {
                    tabLayout.getTabAt(1)?.select()
                }
            } else if (requireArguments().getInt("showType", 1) == 6) {
                tabLayout.post {
                    tabLayout.getTabAt(2)?.select()
                }
            } else if (requireArguments().getInt("showType", 1) == 4) {
                tabLayout.post {
                    tabLayout.getTabAt(3)?.select()
                }
            } else if (requireArguments().getInt("showType", 1) == 5) {
                tabLayout.post {
                    tabLayout.getTabAt(4)?.select()
                }
            }
        } else if (requireArguments().getInt("mainType", 1) == 3) {
            // type 7 is the code that onTabSelected gives the first tab of titles3. showType 8
            // moves selection to the second tab, which triggers a reload for type 8.
            type = 7
            for (title in titles3) {
                tabLayout.addTab(tabLayout.newTab().setText(title))
            }
            if (requireArguments().getInt("showType", 1) == 7) {
                tabLayout.post {
                    tabLayout.getTabAt(0)?.select()
                }
            } else if (requireArguments().getInt("showType", 1) == 8) {
                tabLayout.post {
                    tabLayout.getTabAt(1)?.select()
                }
            }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // The page is reset first so that the new type is fetched from its first page.
                currentPage = 1
                // The mapping goes by tab text. A title renamed in the arrays above must be
                // renamed here too, or it falls to type 0.
                type = when (p0?.text) {
                    "全部" -> 0
                    "广告三方监测" -> 1
                    "广告舆情" -> 2
                    "广告内容预审" -> 3
                    "商业调查" -> 4
                    "消费市场研究" -> 5
                    "广告预审套餐" -> 6
                    "上下刊扩容" -> 7
                    "十目签章" -> 8
                    else -> 0
                }
                loadData()
            }

        })
    }

    /**
     * This is also called again on event 30032 when mainType is 2, which re-shows the skeleton and
     * reloads.
     */
    override fun initData() {
        skeletonScreen.show()
        // Before the pop-up is shown under layout_tab, a TP_XD_DY event is posted. setstatus is
        // only applied for mainType 1.
        tv_status.setOnClickListener {
            EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_DY))
            statusPopWindow.showAsDropDown(layout_tab)
            if (requireArguments().getInt("mainType", 1) == 1) {
                statusPopWindow.setstatus()
            }
            statusPopWindow.setOutsideTouchable(true)
        }
        loadData()
    }

    /**
     * Two callbacks are passed to CommonUtil.isLogin. The first swaps in the empty-order layout.
     * The second requests page currentPage with 20 items for the current type and status. The size
     * 20 must match the "< 20" checks in onLoadData and onLoadMoreData.
     */
    private fun loadData() {
        CommonUtil.isLogin(requireContext(), {
            viewReplace.replace(R.layout.layout_empty_order)
        }, {
            mPresenter.getOrderList(OrderRequest(
                    currentPage,
                    20,
                    type,
                    status
            ))
        })

    }

    /**
     * One adapter instance is shared by the list and the skeleton screen.
     */
    private val orderListAdapter by lazy {
        AllOrderListAdapter()
    }

    /**
     * The context is captured on first access and then kept. If myContext is first read while the
     * fragment is detached, null is cached for good.
     */
    private val orderContext: Context? by lazy {
        context
    }

    /**
     * The fragment is passed as the listener, so the pop-up's choices arrive in onDialogClick.
     */
    private val statusPopWindow by lazy {
        OrderStatusPopupWindow(
                requireContext(),
                this@OrderListFragment
        )
    }

    override val myContext: Context? get() {
        return orderContext
    }

    /**
     * The builder ends with show(), so the first access already displays six placeholder rows in
     * place of the adapter. hide() in the callbacks restores the real list.
     */
    private val skeletonScreen by lazy {
        Skeleton.bind(rlv_list)
                .adapter(orderListAdapter)
                .count(6)
                .angle(25)
                .frozen(false)
                .shimmer(false)
                .load(R.layout.layout_skeleton_order_item)
                .show()
    }
    /**
     * Wraps refreshLayout: replace() swaps in the empty layout and restore() brings the list back.
     * It needs the view, so it is only usable after onCreateView.
     */
    private val viewReplace by lazy {
        ViewReplacer(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    /**
     * This handles a first-page result. A short page ends further loading. For example, 13 items
     * call finishRefreshWithNoMoreData, while exactly 20 keep load-more enabled.
     */
    override fun onLoadData(data: OrderListModel) {
        skeletonScreen.hide()
        if (data.list.isEmpty()) {
            viewReplace.replace(R.layout.layout_empty_order)
        } else {
            viewReplace.restore()
            orderListAdapter.setData(data.list)
            if (data.list.size < 20) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefreshWithNoMoreData()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        }
    }

    /**
     * A later page is appended. A page of fewer than 20, e.g. 7 items, disables further load-more.
     */
    override fun onLoadMoreData(data: OrderListModel) {
        if (data.list.size < 20) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        orderListAdapter.addData(data.list)
    }

    /**
     * A failed later page rolls the counter back so the next load-more asks for it again. For
     * example, page 3 fails, currentPage returns to 2, and the next onLoadMore requests 3. A
     * failed first page only hides the skeleton.
     */
    override fun onFailed(error: String) {
        if (currentPage > 1) {
            currentPage--
        } else {
            skeletonScreen.hide()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    /**
     * Both indicators are stopped before login(12). The 12 returns through onLogin, which then
     * repeats the request.
     */
    override fun onRefreshToken() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        login(12)
    }

    /**
     * Only request code 12, from onRefreshToken, leads to a reload here.
     */
    override fun onLogin(code: Int) {
        if (code == 12) {
            loadData()
        }
    }

    /**
     * The page number is 1-based. It is reset by refresh, tab change, status change and
     * TP_XD_ORDER events.
     */
    private var currentPage = 1
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter is advanced before the request. onFailed undoes it if the request fails.
        currentPage++
        loadData()
    }

    /**
     * The status filter is sent as text. Position 1 becomes the range "1-2", and "0" is the
     * unfiltered default.
     */
    private var status = "0"
    override fun onDialogClick(type: String, data: String?, position: Int) {
        if (type == "status") {
            statusPopWindow.dismiss()
            // A position above 6 leaves status unchanged but still reloads. The label turns blue
            // for any value other than "0".
            when (position) {
                0 -> status = "0"
                1 -> status = "1-2"
                2 -> status = "3"
                3 -> status = "4"
                4 -> status = "5"
                5 -> status = "6"
                6 -> status = "7"
            }
            tv_status.setTextColor(
                    Color.parseColor(
                            when (status) {
                                "0" -> "#999999"
                                else -> "#3990FA"
                            }
                    ))
            currentPage = 1
            loadData()
        }
    }

    private var topHeight = 0
    /**
     * This method dispatches on eventCode. Codes it does not list are ignored.
     */
    @Subscribe
    fun onOrderRefresh(event: BaseEvent) {
        if (event.eventCode == BaseEvent.EVENT_ORDER_REFRESH) {
            loadData()
        } else if (event.eventCode == 30032) {
            if (requireArguments().getInt("mainType", 1) == 2) {
                initData()
            }
        } else if (event.eventCode == BaseEvent.TP_XD_ORDER) {
            // The tab and type are only updated when EventKey.tptablayout is false.
            // setScrollPosition moves the indicator without selecting the tab, so onTabSelected
            // does not fire. The loadData call below is then the only reload, and it runs in both
            // cases.
            if (EventKey.tptablayout == false) {
                type = EventKey.tpOrderType
                currentPage = 1
                if (EventKey.tpOrderType == 1) {
                    tabLayout.setScrollPosition(0, 0f, false)
                } else if (EventKey.tpOrderType == 3) {
                    tabLayout.setScrollPosition(1, 0f, false)
                } else if (EventKey.tpOrderType == 6) {
                    tabLayout.setScrollPosition(2, 0f, false)
                } else if (EventKey.tpOrderType == 4) {
                    tabLayout.setScrollPosition(3, 0f, false)
                } else if (EventKey.tpOrderType == 5) {
                    tabLayout.setScrollPosition(4, 0f, false)
                }
            }
            loadData()
        } else if (event.eventCode == BaseEvent.EVENT_EXIT_LOGIN) {
            // The list is replaced by the empty-order layout without a request.
            viewReplace.replace(R.layout.layout_empty_order)
        } else if (event.eventCode == BaseEvent.TP_XD_ORDER_STATUS) {
            // This repeats the tv_status click handling: post TP_XD_DY, then show the status
            // pop-up.
            EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_DY))
            statusPopWindow.showAsDropDown(layout_tab)
            if (requireArguments().getInt("mainType", 1) == 1) {
                statusPopWindow.setstatus()
            }
            statusPopWindow.setOutsideTouchable(true)
        }
    }

    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        // A reload happens for any of the eight codes that the pay_from mapping in init can
        // produce.
        if (event.status == 1001
                || event.status == 1002
                || event.status == 1003
                || event.status == 1005
                || event.status == 1004
                || event.status == 1006
                || event.status == 1008
                || event.status == 1007

        ) {
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Timers owned by the adapter are stopped with the fragment.
        orderListAdapter.cancelAllTimers()
    }
}

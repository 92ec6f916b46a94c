package com.velrovo.smjc.tp

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.model.itemmodel.ReportDetailItem
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.request.OrderRequest
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.tp.TpAfter.api
import com.velrovo.smjc.tp.TpAfter.child
import com.velrovo.smjc.tp.TpAfter.confirm
import com.velrovo.smjc.tp.TpAfter.order
import com.velrovo.smjc.tp.TpAfter.row
import com.velrovo.smjc.tp.TpAfter.server
import com.velrovo.smjc.tp.TpAfter.firstRow
import com.velrovo.smjc.tp.TpAfter.shows
import com.velrovo.smjc.tp.TpAfter.signIn
import com.velrovo.smjc.tp.TpAfter.tap
import com.velrovo.smjc.tp.TpAfter.text
import com.velrovo.smjc.tp.TpAfter.tpTab
import com.velrovo.smjc.ui.activity.RemotePDFActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.ui.activity.report.ReportModuleActivity
import com.velrovo.smjc.ui.fragment.order.MonitorReportDetailFragment
import com.velrovo.smjc.ui.main.KanFragment
import com.velrovo.smjc.ui.main.fragment.OrderListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The orders a user has placed (J32-J34): the list on the third-party tab, each type's detail and its actions. */
@RunWith(RobolectricTestRunner::class)
class TpAfterSaleTest {
    private val inHalfAnHour get() = System.currentTimeMillis() / 1000 + 1800

    /** J32: the order tab lists the orders of the chosen service and status; a pending order's pay button opens payment for it. */
    @Test
    fun j32_orderListByServiceAndStatus() {
        val user = signIn("13900000032")
        api.createMonitorOrder(CreateOrderRequest(om_type = "1", remark = "地铁灯箱")).blockingFirst()
        val examine = order(user, "type" to 3, "status" to 3, "pay_price" to "50.00", "countdown_time" to inHalfAnHour)
        val (main, tp) = tpTab()
        val orders = child<OrderListFragment>(tp).requireView()
        firstRow(orders, R.id.rlv_list, R.id.tv_type, "需求确认中")
        assertEquals(1, orders.findViewById<RecyclerView>(R.id.rlv_list).adapter!!.itemCount)

        orders.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val pending = firstRow(orders, R.id.rlv_list, R.id.tv_type, "待支付")
        assertEquals("¥50.00", text(pending, R.id.tv_price))
        assertEquals("订单编号：SN$user", text(pending, R.id.tv_label_1))
        tap(pending, R.id.tv_action)
        val pay = shadowOf(main).nextStartedActivity
        assertEquals(PayMethodActivity::class.java.name, pay.component!!.className)
        assertEquals(examine, pay.getIntExtra("order_id", 0))
        assertEquals(1005, pay.getIntExtra("pay_from", 0))

        // The status filter "已取消" leaves no order on this tab.
        tap(orders, R.id.tv_status)
        val statuses = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rlv_order_status)
        tap(row(statuses, 6))
        Start.waitUntil { orders.findViewById<View>(R.id.refreshLayout) == null }
    }

    /** The order list that the mine page opens offers its own statuses: 服务中 and 已过期 in place of 执行中 and 已完成. */
    @Test
    fun mineOrderListOffersItsOwnStatuses() {
        signIn("13900000232")
        val hub = Start.mine()
        tap(hub, R.id.layout_order)
        val orders = child<OrderListFragment>(Start.next(hub) as FragmentActivity).requireView()
        tap(orders, R.id.tv_status)
        val statuses = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rlv_order_status)
        assertEquals(listOf("服务中", "已过期"), listOf(4, 5).map { text(row(statuses, it), R.id.tv_content) })
    }

    /** An order whose pay time has run out shows as cancelled in the list, with nothing left to pay. */
    @Test
    fun pendingOrderPastItsPayTimeShowsCancelled() {
        val user = signIn("13900000132")
        order(user, "type" to 1, "status" to 3, "countdown_time" to System.currentTimeMillis() / 1000 - 60)
        val (_, tp) = tpTab()
        val row = firstRow(child<OrderListFragment>(tp).requireView(), R.id.rlv_list, R.id.tv_type, "已取消")
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_action).visibility)
    }

    /**
     * J33: each of the six order types opens its own detail from an order list (the third-party
     * tab; the "Kan" tab's mine page for capacity and signature orders). A new order is cancelled,
     * then deleted; a public transfer is reminded, and one shows its afternoon deadline in 24-hour
     * time; a signed contract opens; "view report" turns to the report tab. At 1080x1920 a detail
     * fills the screen under its tabs and one 返回.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j33_orderDetailOfEachTypeAndItsActions() {
        val user = signIn("13900000033")
        api.createMonitorOrder(CreateOrderRequest(om_type = "1", remark = "公交站")).blockingFirst()
        order(user, "type" to 3, "status" to 5, "order_sn" to "SN-EXAMINE")
        order(user, "type" to 4, "status" to 4, "order_sn" to "SN-MARKET", "countdown_time" to inHalfAnHour)
        order(user, "type" to 5, "status" to 6, "order_sn" to "SN-RESEARCH", "contract_path" to "http://localhost/c33.pdf")
        val due = java.time.LocalDate.now().plusDays(1).atTime(15, 30) // a public transfer due in the afternoon
        order(user, "type" to 7, "status" to 4, "order_sn" to "SN-DISK", "countdown_time" to due.atZone(java.time.ZoneId.systemDefault()).toEpochSecond())
        order(user, "type" to 8, "status" to 6, "order_sn" to "SN-SEAL")
        val (main, tp) = tpTab()
        fun detail(host: Activity, orders: View, tab: Int, title: String): Activity {
            orders.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
            tap(firstRow(orders, R.id.rlv_list, R.id.tv_type_content, title))
            return Start.next(host).also { d -> Start.waitUntil { text(d, R.id.tv_order_num).startsWith("订单编号：") } }
        }
        val orders = child<OrderListFragment>(tp).requireView()
        fun bottom(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height
        fun fills(d: Activity) = (d as FragmentActivity).supportFragmentManager.fragments.first { it.view != null }.requireView().let {
            assertEquals(bottom(d.findViewById(R.id.tabLayout)) to d.window.decorView.height, bottom(it) - it.height to bottom(it))
        }

        val monitor = detail(main, orders, 0, "广告三方监测")
        assertEquals("需求确认中", text(monitor, R.id.tv_order_status))
        tap(monitor, R.id.tv_check_left)
        confirm()
        shows("订单已取消", R.id.tv_order_status) { monitor.window.decorView }
        assertEquals("删除订单", text(monitor, R.id.tv_check_right))
        tap(monitor, R.id.tv_check_right)
        confirm()
        Start.waitUntil { monitor.isFinishing }
        assertEquals(0, api.getOrderList(OrderRequest(1, 20, 1, "0")).blockingFirst().data!!.list.size)
        // The delete reloads the list (1003); a user picks the next type only once it shows empty.
        Start.waitUntil { orders.findViewById<View>(R.id.iv_empty)?.isShown == true }

        val examine = detail(main, orders, 1, "广告内容预审")
        assertEquals("订单编号：SN-EXAMINE", text(examine, R.id.tv_order_num))
        fills(examine)
        tap(examine, R.id.tv_check_left)
        assertEquals(1, examine.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        Task.touch(examine, R.id.iv_back) // the one 返回 shown: back_bt under it
        assertTrue(examine.isFinishing)

        val market = detail(main, orders, 3, "商业调查")
        assertEquals("提醒收款", text(market, R.id.tv_check_left))
        // The reminder reloads the order list (1003); a user goes back to it only after that reload.
        var reloaded = false
        orders.findViewById<RecyclerView>(R.id.rlv_list).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { reloaded = true }
        })
        tap(market, R.id.tv_check_left)
        shows("已提醒收款，将尽快为您处理", R.id.tv_check_left) { market.window.decorView }
        Start.waitUntil { reloaded }

        val research = detail(main, orders, 4, "研究咨询")
        fills(research)
        tap(research, R.id.tv_check_right)
        val contract = shadowOf(research).nextStartedActivity
        assertEquals(RemotePDFActivity::class.java.name, contract.component!!.className)
        assertEquals("http://localhost/c33.pdf", contract.getStringExtra("url"))

        Start.tap(main, R.id.mainBottomHome)
        tap(child<KanFragment>(main).requireView(), R.id.iv_mine)
        val mine = Start.next(main)
        tap(mine, R.id.layout_order)
        val kanOrders = Start.next(mine)
        val kanList = child<OrderListFragment>(kanOrders as FragmentActivity).requireView()
        val disk = detail(kanOrders, kanList, 0, "上下刊扩容")
        assertEquals("订单编号：SN-DISK", text(disk, R.id.tv_order_num))
        assertEquals("请在${due.toLocalDate()} 15:30:00前完成支付，收到转账款项后将自动更改订单状态", text(disk, R.id.tv_order_tips))
        assertEquals("订单编号：SN-SEAL", text(detail(kanOrders, kanList, 1, "十目签章"), R.id.tv_order_num))
    }

    /**
     * J34: the report tab of a delivered order lists its reports under the shipping line; the
     * tracking number is copied, a report file downloaded and a report opened.
     */
    @Test
    fun j34_orderReportTab() {
        val user = signIn("13900000034")
        val id = order(user, "type" to 1, "status" to 6)
        val file = TpAfter.upload("r34.pdf")
        server.put("reportbatch", mapOf("_uid" to user, "order_id" to id, "type" to 1, "add_time" to "2024-05-01", "status" to 1,
            "kd_name" to "顺丰", "kd_number" to "SF34", "detail" to listOf(mapOf("r_id" to 34, "goods_name" to "五月监测报告",
                "down_path" to file, "size" to "0.1", "type" to 1, "report_order_sn" to "R34"))))
        val (main, tp) = tpTab()
        tap(firstRow(child<OrderListFragment>(tp).requireView(), R.id.rlv_list, R.id.tv_action, "查看报告"), R.id.tv_action)
        val detail = Start.next(main) as FragmentActivity
        val reports = child<MonitorReportDetailFragment>(detail).requireView().findViewById<RecyclerView>(R.id.rlv_report)
        assertEquals("物流信息：顺丰 SF34", text(row(reports, 0), R.id.tv_kd_content))
        tap(row(reports, 0), R.id.tv_copy_num)
        assertEquals("已复制！", TpAfter.toast())
        assertEquals("SF34", TpAfter.clipboard())
        assertEquals("广告三方监测报告", text(row(reports, 1), R.id.tv_report_title))
        assertEquals("五月监测报告", text(row(reports, 1), R.id.tv_title))

        tap(row(reports, 1), R.id.tv_download)
        Start.waitUntil { TpAfter.toast() == "下载完成" }
        assertTrue(TpAfter.downloaded("r34.pdf"))
        tap(row(reports, 1), R.id.tv_check)
        val report = shadowOf(detail).nextStartedActivity
        assertEquals(ReportModuleActivity::class.java.name, report.component!!.className)
        assertEquals(34, report.getParcelableExtra<ReportDetailItem>("report_item")!!.r_id)
    }
}

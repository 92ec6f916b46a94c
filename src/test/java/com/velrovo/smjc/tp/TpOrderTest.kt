package com.velrovo.smjc.tp

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.tp.TpHub.row
import com.velrovo.smjc.tp.TpHub.started
import com.velrovo.smjc.tp.TpHub.tapInDialog
import com.velrovo.smjc.tp.TpRun.server
import com.velrovo.smjc.tp.TpHub.tap
import com.velrovo.smjc.tp.TpRun.open
import com.velrovo.smjc.ui.activity.login.LoginActivity
import com.velrovo.smjc.ui.activity.order.MarketOrderReportDetailActivity
import com.velrovo.smjc.ui.activity.order.MonitorOrderReportDetailActivity
import com.velrovo.smjc.ui.activity.order.ResearchOrderReportDetailActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.ui.activity.paymethod.PaySuccessActivity
import com.velrovo.smjc.ui.fragment.market.MarketQuickFragment
import com.velrovo.smjc.ui.fragment.market.MarketSelfFragment
import com.velrovo.smjc.ui.fragment.monitor.MonitorQuickFragment
import com.velrovo.smjc.ui.fragment.monitor.MonitorSelfFragment
import com.velrovo.smjc.ui.fragment.research.ResearchQuickFragment
import com.velrovo.smjc.ui.fragment.research.ResearchSelfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The order jobs of the services hub (J23-J30), each from the launcher through the hub as the user taps. */
@RunWith(RobolectricTestRunner::class)
class TpOrderTest {

    /** A company contact kept as the contacts screens (J38) leave one: the order screens read it as the default. */
    private fun contact(company: String, phone: String) =
        HttpManager.getApi().saveEditAddress(AddressItem(company_name = company, phone_mob = phone, is_default = 1)).blockingFirst()

    /** The quick-order tab ("快捷下单", tab 1) of a service screen the hub opened with [button]. */
    private inline fun <reified F : Fragment> quickTab(main: Activity, tp: View, button: Int): Pair<Activity, View> {
        tap(tp, button)
        val service = open<FragmentActivity>(started(main))
        service.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        TpRun.idle()
        return service to service.supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()
    }

    /**
     * A quick order ("快捷下单") of the service the hub opens with [button]: refused ("请完善信息") while the
     * user has no company contact, then sent with the one the user keeps; hands back the order screen's intent.
     */
    private inline fun <reified F : Fragment> quickOrder(phone: String, button: Int, create: Int, detail: Class<*>): Intent {
        TpRun.signIn(phone)
        val (main, tp) = TpHub.open()
        var (service, quick) = quickTab<F>(main, tp.requireView(), button)
        quick.findViewById<CheckBox>(R.id.checkbox).performClick()
        tap(quick, create)
        assertEquals("请完善信息", Start.toast())

        contact("测试广告有限公司", phone)
        quickTab<F>(main, tp.requireView(), button).let { service = it.first; quick = it.second }
        assertEquals("测试广告有限公司", quick.findViewById<TextView>(R.id.tv_company_name).text.toString())
        quick.findViewById<CheckBox>(R.id.checkbox).performClick()
        quick.findViewById<EditText>(R.id.edt_remark).setText("下周一前出报告")
        byFinger(quick, quick.findViewById(create))
        val order = started(service)
        assertEquals(detail.name, order.component!!.className)
        assertEquals("", quick.findViewById<EditText>(R.id.edt_remark).text.toString())
        return order
    }

    /** A finger swipes [page] up until [button] shows whole on the screen, then taps it there. */
    private fun byFinger(page: View, button: View) {
        repeat(4) { if (Rect().let { !button.getGlobalVisibleRect(it) || it.height() < button.height }) Task.touch(page, 800f) }
        Task.touch(button)
        TpRun.idle()
    }

    /** J23 (1080x1920): a quick ad-monitoring order, sent by finger under the service's step pictures. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a phone
    fun quickMonitorOrderNeedsACompanyContact() {
        val order = quickOrder<MonitorQuickFragment>("13800000023", R.id.rl_advertising_tripartite, R.id.tv_create_order,
            MonitorOrderReportDetailActivity::class.java)
        assertEquals("下周一前出报告", HttpManager.getApi().getMonitorOrderDetail(order.getIntExtra("order_id", 0)).blockingFirst().data!!.order_info.demand)
    }

    /** J27 (1080x1920): a quick business-survey order, sent by finger under the service's step pictures. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun quickMarketSurveyOrderNeedsACompanyContact() {
        val order = quickOrder<MarketQuickFragment>("13800000027", R.id.rl_MarketResearch, R.id.tv_create_order,
            MarketOrderReportDetailActivity::class.java)
        assertEquals("下周一前出报告", HttpManager.getApi().getMarketOrderDetail(order.getIntExtra("order_id", 0)).blockingFirst().data!!.order_info.demand)
    }

    /** J29: a quick consumer-research order. */
    @Test
    fun quickResearchOrderNeedsACompanyContact() {
        val order = quickOrder<ResearchQuickFragment>("13800000029", R.id.rl_research_consult, R.id.tv_quick_map,
            ResearchOrderReportDetailActivity::class.java)
        assertEquals("下周一前出报告", HttpManager.getApi().getResearchOrderDetail(order.getIntExtra("order_id", 0)).blockingFirst().data!!.order_info.demand)
    }

    /**
     * J24 (1080x1920): media type → the located city comes ticked and is let go → three cities picked from a list longer
     * than the screen, ticked (they stand out) and confirmed by finger (the search box keeps its focus over its results) →
     * points in the first city (no order until its
     * date is set) → frequency and date → priced order: 提交订单 under the three cities, then two mailed report copies and
     * 确认 on the order screen (swiped up over its city lines), tapped by finger.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun selfServiceMonitorOrderIsPricedFromPointsAndFrequency() {
        server.put("mediascene", mapOf("ma_id" to "s1", "name" to "户外", "param" to listOf(mapOf("mp_id" to "p1", "name" to "灯箱",
            "type" to listOf(mapOf("mt_id" to "t1", "mc_id" to "m1", "name" to "地铁灯箱", "title" to "地铁灯箱", "price" to 10.0))))))
        "HJKLMN".forEachIndexed { i, letter -> server.put("city", mapOf("name" to "$letter", "list" to (1..6).map {
            mapOf("region_id" to 24000 + i * 10 + it, "region_name" to "${letter}城$it", "smjc_modulus" to 1.0) })) }
        TpRun.signIn("13800000024")
        contact("监测广告有限公司", "13800000024")
        val (main, tp) = TpHub.open()
        tap(tp.requireView(), R.id.rl_advertising_tripartite)
        val service = open<FragmentActivity>(started(main))
        val self = service.supportFragmentManager.fragments.filterIsInstance<MonitorSelfFragment>().single().requireView()
        assertEquals(false, self.findViewById<View>(R.id.tv_next).isEnabled)
        val types = row(self.findViewById(R.id.rlv_media_attr), 0).findViewById<RecyclerView>(R.id.rlv_type)
        row(types, 0).performClick()
        TpRun.idle()
        assertEquals("1个媒体类型", self.findViewById<TextView>(R.id.tv_total_num).text.toString())
        val before = MyApplication.locationInfo // the device's fix, in a city other than the default
        MyApplication.locationInfo = Task.fix().apply { region_name = "H城1"; region_id = 24001 }
        tap(self, R.id.tv_next)

        val car = open<FragmentActivity>(started(service))
        MyApplication.locationInfo = before
        val cities = car.findViewById<RecyclerView>(R.id.rlv_car_city)
        tap(row(cities, cities.adapter!!.itemCount - 1)) // 添加城市
        val request = started(car)
        val picker = open<FragmentActivity>(request)
        val tag = { name: String -> ArrayList<View>().also { picker.findViewById<View>(R.id.rlv_city).findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.single() as TextView }
        assertNotEquals(tag("H城5").currentTextColor, tag("H城1").currentTextColor) // the located city comes ticked
        Task.touch(tag("H城1").parent as View) // and is let go
        listOf("H城2", "H城3", "H城4").forEach { Task.touch(tag(it).parent as View) }
        assertEquals("3个城市", picker.findViewById<TextView>(R.id.tv_city_num1).text.toString())
        assertNotEquals(tag("H城1").currentTextColor, tag("H城2").currentTextColor) // the ticked city stands out
        val search = picker.findViewById<EditText>(R.id.edt_search)
        Task.touch(search)
        TpRun.idle()
        val results = picker.findViewById<RecyclerView>(R.id.rlv_search_city)
        assertTrue(search.hasFocus() && results.isShown && results.height > 0 && results.adapter!!.itemCount > 0)
        Task.touch(picker.findViewById(R.id.tv_city_confirm))
        TpHub.back(car, request, picker)
        val picked = (0..2).map { TpAfter.text(row(cities, it), R.id.tv_city_name) }
        assertEquals(setOf("H城2", "H城3", "H城4"), picked.toSet())
        val scene = car.findViewById<RecyclerView>(R.id.rlv_car_scene)
        tap(row(scene, 2), R.id.iv_add)
        tap(row(scene, 2), R.id.iv_add)
        assertEquals("合计2个点位", car.findViewById<TextView>(R.id.tv_total_num).text.toString())
        assertEquals(false, car.findViewById<View>(R.id.tv_create_order).isEnabled)
        tap(car, R.id.iv_route_search)
        tapInDialog("单次监测")
        tapInDialog(R.id.tv_time)
        tapInDialog("确定") // today, in the date picker
        tapInDialog(R.id.tv_confirm)
        assertEquals("¥ 20.0", car.findViewById<TextView>(R.id.tv_total_price).text.toString())
        // under the three cities and the points, 监测频次 and 合计 show and 提交订单 is tapped by finger
        assertTrue(listOf(R.id.tv_ratio, R.id.tv_total_num, R.id.tv_total_price).all { car.findViewById<View>(it).getGlobalVisibleRect(Rect()) })
        Task.touch(car, R.id.tv_create_order)

        val create = open<FragmentActivity>(started(car))
        assertEquals("¥520.0", create.findViewById<TextView>(R.id.tv_total_price).text.toString())
        assertEquals("¥510", TpAfter.text(create, R.id.tv_report_price)) // a copy: 500 + 5 a frame (2 points, 2 frames)
        tap(create, R.id.iv_add) // two copies, then mailed
        tap(create, R.id.check_paper)
        assertEquals(listOf("¥1020", "¥1040.0"), listOf(R.id.tv_report_price, R.id.tv_total_price).map { TpAfter.text(create, it) })
        create.findViewById<CheckBox>(R.id.checkbox).performClick()
        byFinger(create.findViewById(android.R.id.content), create.findViewById(R.id.tv_confirm))
        val detail = started(create)
        assertEquals(MonitorOrderReportDetailActivity::class.java.name, detail.component!!.className)
        val order = HttpManager.getApi().getMonitorOrderDetail(detail.getIntExtra("order_id", 0)).blockingFirst().data!!
        assertEquals(java.text.SimpleDateFormat("yyyy.MM.dd").format(java.util.Date()), order.detail.single().monitor_time)
        val shown = open<FragmentActivity>(detail).window.decorView
        TpAfter.shows("监测点位：2", R.id.tv_order_points) { shown }
        assertEquals("¥1040.0", TpAfter.text(shown, R.id.tv_total_price)) // what the order is charged
        val city = row(shown.findViewById(R.id.rlv_order), 0)
        assertEquals(picked[0], TpAfter.text(city, R.id.tv_city_name))
        assertEquals(listOf("地铁灯箱", "¥1.0x10.0x1x2", "¥20.0"), listOf(R.id.tv_media_name, R.id.tv_media_num, R.id.tv_media_price)
            .map { TpAfter.text(row(city.findViewById(R.id.rlv_detail), 0), it) })
    }

    /**
     * J25: no next step before content is chosen; one image-text item → configure → order → the pay screen for it. With a
     * package paid for, its coupons cover the next item: the order is paid at ¥0, and one coupon fewer is left.
     */
    @Test
    fun contentExamineOrderGoesToThePayScreen() {
        server.put("censor", mapOf("coupon" to 0, "price" to "50",
            "list" to listOf(mapOf("c_id" to 1, "name" to "图文广告", "remark" to "平面广告", "price" to 50.0))))
        val uid = TpAfter.signIn("13800000025")
        contact("预审广告有限公司", "13800000025")
        val (main, tp) = TpHub.open()
        tap(tp.requireView(), R.id.rl_advertising_pretrial)
        val examine = open<FragmentActivity>(started(main))
        assertEquals(false, examine.findViewById<View>(R.id.tv_next).isEnabled)
        assertEquals("请选择审查内容", examine.findViewById<TextView>(R.id.tv_tip).text.toString())
        tap(row(examine.findViewById(R.id.rlv_examine), 0), R.id.iv_add)
        assertEquals("合计1条审查内容", examine.findViewById<TextView>(R.id.tv_total_num).text.toString())
        assertEquals("¥50.0", examine.findViewById<TextView>(R.id.tv_total_price).text.toString())
        tap(examine, R.id.tv_next)

        val configure = open<FragmentActivity>(started(examine))
        tap(configure, R.id.tv_next)
        val create = open<FragmentActivity>(started(configure))
        assertEquals("¥50.0", create.findViewById<TextView>(R.id.tv_total_price).text.toString())
        create.findViewById<CheckBox>(R.id.check_protocol).performClick()
        tap(create, R.id.tv_confirm)
        val payIntent = started(create)
        assertEquals(PayMethodActivity::class.java.name, payIntent.component!!.className)
        val order = HttpManager.getApi().getExamineOrderDetail(payIntent.getIntExtra("order_id", 0)).blockingFirst().data!!
        assertEquals("素材一(图文)", order.detail.single().name)
        val pay = open<FragmentActivity>(payIntent)
        assertEquals(2, pay.findViewById<RecyclerView>(R.id.rlv_method).adapter!!.itemCount)
        ordered(tp, 1, "¥50.0")

        TpAfter.order(uid, "type" to 6, "status" to 5, "count" to 2)
        tap(tp.requireView(), R.id.rl_advertising_pretrial)
        val covered = open<FragmentActivity>(started(main))
        assertEquals("剩余2条", covered.findViewById<TextView>(R.id.tv_examine_vip).text.toString())
        tap(row(covered.findViewById(R.id.rlv_examine), 0), R.id.iv_add)
        tap(covered, R.id.tv_next)
        val confirm = open<FragmentActivity>(started(open<FragmentActivity>(started(covered)).also { tap(it, R.id.tv_next) }))
        confirm.findViewById<CheckBox>(R.id.check_protocol).performClick()
        tap(confirm, R.id.tv_confirm)
        val paid = open<FragmentActivity>(started(confirm))
        assertEquals(PaySuccessActivity::class.java to "¥0", paid.javaClass to paid.findViewById<TextView>(R.id.tv_pay_price).text.toString())
        TpAfter.shows("剩余1条", R.id.tv_examine_vip) { covered.window.decorView }
        val hub = TpHub.open().second
        ordered(hub, 1, "¥50.0")
        val orders = TpAfter.child<com.velrovo.smjc.ui.main.fragment.OrderListFragment>(hub).requireView().findViewById<RecyclerView>(R.id.rlv_list)
        assertEquals("执行中 ¥0.0", row(orders, 1).let { "${TpAfter.text(it, R.id.tv_type)} ${TpAfter.text(it, R.id.tv_price)}" })
    }

    /** J26: signed out, the package page asks for a log-in; signed in, it shows the price and buying opens the pay screen. */
    @Test
    fun examineCouponPackageIsBoughtAtItsPrice() {
        server.put("couponconfig", mapOf("content" to "预审次数包", "info" to mapOf("cc_id" to 1, "name" to "10次预审", "price" to "100", "old_price" to "150")))
        val (main, tp) = TpHub.open()
        tap(tp.requireView(), R.id.rl_advertising_pretrial)
        val examine = open<FragmentActivity>(started(main))
        tap(examine, R.id.layout_vip)
        assertEquals(LoginActivity::class.java.name, started(examine).component!!.className)

        TpRun.signIn("13800000026")
        tap(examine, R.id.layout_vip)
        val coupon = open<FragmentActivity>(started(examine))
        assertEquals("立即购买 ¥100", coupon.findViewById<TextView>(R.id.tv_price).text.toString())
        tap(coupon, R.id.layout_pay)
        val payIntent = started(coupon)
        assertEquals("100", payIntent.getStringExtra("pay_price"))
        assertEquals(2, open<FragmentActivity>(payIntent).findViewById<RecyclerView>(R.id.rlv_method).adapter!!.itemCount)
        ordered(tp, 2, "¥100")
    }

    /** Waits until the hub's order list, on its service tab [tab], shows the newest order at [price]. */
    private fun ordered(tp: Fragment, tab: Int, price: String) {
        val orders = TpAfter.child<com.velrovo.smjc.ui.main.fragment.OrderListFragment>(tp).requireView()
        orders.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        TpAfter.firstRow(orders, R.id.rlv_list, R.id.tv_price, price)
    }

    /** The row of [list] showing [text] in its view [id]. */
    private fun rowOf(list: RecyclerView, id: Int, text: String): View =
        (0 until list.adapter!!.itemCount).map { row(list, it) }.first { it.findViewById<TextView>(id)?.text?.toString() == text }

    /** J30: no next step before an item is chosen; an item of a research type → order at the estimated price. */
    @Test
    fun researchItemsOrderIsEstimatedFromTheChosenItems() {
        server.put("advisorytype", mapOf("at_id" to 30, "adv_id" to 30, "name" to "消费者调研", "sample" to "样例问卷",
            "children" to listOf(mapOf("adv_id" to 30, "main_id" to "r1", "name" to "购买动机", "title" to "购买动机", "price" to 3000.0))))
        TpRun.signIn("13800000030")
        contact("研究广告有限公司", "13800000030")
        val (main, tp) = TpHub.open()
        tap(tp.requireView(), R.id.rl_research_consult)
        val consult = open<FragmentActivity>(started(main))
        val self = consult.supportFragmentManager.fragments.filterIsInstance<ResearchSelfFragment>().single().requireView()
        tap(rowOf(self.findViewById(R.id.rlv_research_left), R.id.tv_type_name, "消费者调研"))
        assertEquals(false, self.findViewById<View>(R.id.tv_next).isEnabled)
        tap(row(self.findViewById(R.id.rlv_research_right), 0), R.id.iv_type_add)
        assertEquals("3000.0起", self.findViewById<TextView>(R.id.tv_total_price).text.toString())
        tap(self, R.id.tv_next)

        val create = open<FragmentActivity>(started(consult))
        create.findViewById<CheckBox>(R.id.check_authorization).performClick()
        tap(create, R.id.tv_confirm)
        val detail = started(create)
        assertEquals(ResearchOrderReportDetailActivity::class.java.name, detail.component!!.className)
        val shown = open<FragmentActivity>(detail).window.decorView
        TpAfter.shows("研究事项：1项", R.id.tv_order_points) { shown }
        assertEquals("¥3000.0起", TpAfter.text(shown, R.id.tv_total_price))
        val item = row(shown.findViewById(R.id.rlv_order), 0)
        assertEquals("购买动机" to "¥3000.0起", TpAfter.text(item, R.id.tv_dimension_name) to TpAfter.text(item, R.id.tv_dimension_num))
    }

    /** J28: a brand is needed first; then a survey method's minimum quantity and a date in the city → priced order. */
    @Test
    fun selfServiceMarketSurveyOrderIsPricedFromMethodsAndDate() {
        server.put("markettype", mapOf("mt_id" to 1, "name" to "品牌认知", "sample" to "样例问卷",
            "children" to listOf(mapOf("m_id" to 11, "name" to "品牌知名度", "title" to "品牌知名度", "count" to 5))))
        server.put("marketmode", mapOf("mmt_id" to 1, "name" to "街头拦访", "children" to listOf(mapOf("mm_id" to 21, "main_id" to "mm21",
            "name" to "街访问卷", "title" to "街访问卷", "price" to 20.0, "stride" to 10, "min_buy" to 50, "unit" to "份"))))
        TpRun.signIn("13800000028")
        contact("调查广告有限公司", "13800000028")
        val (main, tp) = TpHub.open()
        tap(tp.requireView(), R.id.rl_MarketResearch)
        val market = open<FragmentActivity>(started(main))
        val self = market.supportFragmentManager.fragments.filterIsInstance<MarketSelfFragment>().single().requireView()
        tap(self, R.id.layout_dimension)
        assertEquals("请选择调研品牌", Start.toast())
        tap(row(self.findViewById(R.id.rlv_market_right), 0), R.id.iv_market_add)
        assertEquals("1个调研维度", self.findViewById<TextView>(R.id.tv_total_num).text.toString())
        tap(self, R.id.tv_next)

        val car = open<FragmentActivity>(started(market))
        tap(row(car.findViewById(R.id.rlv_car_method), 1), R.id.iv_add)
        assertEquals("1000.0", car.findViewById<TextView>(R.id.tv_total_price).text.toString())
        assertEquals(false, car.findViewById<View>(R.id.tv_create_order).isEnabled)
        tap(car, R.id.tv_ratio)
        tapInDialog(R.id.tv_time)
        tapInDialog("确定") // today to today, in the date pickers
        tapInDialog(R.id.tv_confirm)
        tap(car, R.id.tv_create_order)

        val create = open<FragmentActivity>(started(car))
        assertEquals("¥1000.0", create.findViewById<TextView>(R.id.tv_total_price).text.toString())
        create.findViewById<CheckBox>(R.id.checkbox).performClick()
        tap(create, R.id.tv_confirm)
        val detail = started(create)
        assertEquals(MarketOrderReportDetailActivity::class.java.name, detail.component!!.className)
        val shown = open<FragmentActivity>(detail).window.decorView
        TpAfter.shows("调研问卷：50份", R.id.tv_order_points) { shown }
        assertEquals("¥1000.0", TpAfter.text(shown, R.id.tv_total_price))
        val city = row(shown.findViewById(R.id.rlv_order), 0)
        assertEquals(java.text.SimpleDateFormat("yyyy.MM.dd").format(java.util.Date()).let { "$it~$it" }, TpAfter.text(city, R.id.tv_ratio_text))
        assertEquals(listOf("街访问卷", "¥1.0x20.0x50份", "¥1000.0"), listOf(R.id.tv_media_name, R.id.tv_media_num, R.id.tv_media_price)
            .map { TpAfter.text(row(city.findViewById(R.id.rlv_detail), 0), it) })
    }
}

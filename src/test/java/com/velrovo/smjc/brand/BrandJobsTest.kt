package com.velrovo.smjc.brand

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.ui.other.guide.activity.InterestGuideActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.LineDataSet
import com.velrovo.smjc.adapter.monitor.MonitorStateAdapter
import com.velrovo.smjc.brand.Brand.subTab
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.ui.activity.login.LoginActivity
import com.velrovo.smjc.ui.activity.monitor.MonitorStateDetailActivity
import com.velrovo.smjc.ui.activity.monitor.MonitorWeekReportActivity
import com.velrovo.smjc.ui.main.activity.MonitorListDetailActivity
import com.velrovo.smjc.ui.main.activity.OpinionMineActivity
import com.velrovo.smjc.ui.main.fragment.MonitorListFragment
import com.velrovo.smjc.ui.main.fragment.MonitorStateFragment
import com.velrovo.smjc.ui.other.guide.activity.HomeSubscribeEditActivity
import com.velrovo.smjc.widget.dialog.ActivityRecommendDialog
import com.velrovo.smjc.widget.dialog.VipDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.velrovo.smjc.tp.TpAfter
import com.velrovo.smjc.brand.Brand.home
import com.velrovo.smjc.brand.Brand.item
import com.velrovo.smjc.brand.Brand.next
import com.velrovo.smjc.brand.Brand.server
import com.velrovo.smjc.brand.Brand.signIn
import com.velrovo.smjc.brand.Brand.tap
import com.velrovo.smjc.brand.Brand.waitUntil
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.brand.BrandDetailActivity
import com.velrovo.smjc.ui.activity.brand.BrandSearchActivity
import com.velrovo.smjc.ui.activity.brand.BrandSearchListActivity
import com.velrovo.smjc.ui.activity.brand.IMSearchActivity
import com.velrovo.smjc.ui.activity.brand.LongImageActivity
import com.velrovo.smjc.ui.activity.brand.VipServiceActivity
import com.velrovo.smjc.ui.activity.report.ReportDetailActivity
import com.velrovo.smjc.ui.activity.report.ReportListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.graphics.Rect
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.widget.previewlibrary.GPreviewActivity
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The jobs of the opinion and brand monitoring tab (J12-J21), from the launcher through the screens. */
@RunWith(RobolectricTestRunner::class)
class BrandJobsTest {

    private fun goods(name: String, vararg more: Pair<String, Any>) = server.put("goods", item(
        "goods_name" to name, "brand" to name, "industry_id" to "3", "industry_name" to "饮料", "images_water" to "",
        "monitor_time" to 30, "theme_total" to 1, "total" to 5, "label_list" to listOf<String>(),
        "goods_total" to 5, "monitor_date" to "2024-05-01至2024-05-31",
        "goods_line" to item("key" to listOf("05-01", "05-02"), "value" to listOf("2", "3")),
        "media_array" to listOf(item("name" to "地铁", "value" to "60", "total" to 3), item("name" to "公交", "value" to "40", "total" to 2)),
        "region_array" to listOf(item("region_name" to "成都市", "name" to "成都市", "value" to "5")),
        "theme_array" to listOf(item("theme" to "夏日畅饮", "media_name" to listOf("地铁"), "region_name" to listOf("成都市")))) + mapOf(*more))

    private fun rows(list: RecyclerView, n: Int) = waitUntil { (list.adapter?.itemCount ?: 0) >= n }

    /** Waits until a brand result list shows the brands [expected], in this order. */
    private fun shows(list: BrandSearchListActivity, vararg expected: String) {
        val rlv = list.findViewById<RecyclerView>(R.id.rlv_brand)
        fun names() = (0 until (rlv.adapter?.itemCount ?: 0)).mapNotNull { TpAfter.rowNow(rlv, it)?.findViewById<TextView>(R.id.tv_title)?.text?.toString() }
        runCatching { waitUntil { names() == expected.toList() } }
        assertEquals(expected.toList(), names())
    }

    /** The content of the filter popup shown last. */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** J13: a keyword search lists the brands the backend holds; an empty keyword is refused; the daily quota ends it. */
    @Test
    fun j13_brandKeywordSearchWithDailyQuota() {
        goods("可口可乐"); goods("百事可乐")
        signIn("13900000013")
        val (main, homeTab) = home()
        tap(homeTab.view!!.findViewById(R.id.tv_search_key))
        val search: BrandSearchActivity = next(main)
        val box = search.findViewById<EditText>(R.id.edt_search)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索内容不能为空", Start.toast())
        for (round in 1..3) {
            val again: BrandSearchActivity = if (round == 1) search else Start.open(BrandSearchActivity::class.java)
            again.findViewById<EditText>(R.id.edt_search).setText("可乐")
            again.findViewById<EditText>(R.id.edt_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val list: BrandSearchListActivity = next(again)
            val rlv = list.findViewById<RecyclerView>(R.id.rlv_brand)
            rows(rlv, 2)
            assertEquals("可乐", list.findViewById<TextView>(R.id.tv_search_content).text.toString())
        }
        val fourth = Start.open(BrandSearchActivity::class.java)
        fourth.findViewById<EditText>(R.id.edt_search).setText("雪碧")
        fourth.findViewById<EditText>(R.id.edt_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * J12: the home tab shows the hot words; signed in, the dynamics of the brands the user monitors and the unread reports on
     * them, the interest guide once for a user who has chosen no interests, and the day's free searches left (none for a VIP).
     */
    @Test
    fun j12_homeDashboard() {
        goods("农夫山泉")
        server.put("search", item("keyword" to "农夫山泉", "phone_mob" to ""))
        server.put("dynamic", item("md_id" to 901, "keyword" to "农夫山泉", "is_read" to 0, "type" to 1, "total" to 1, "add_time" to "2024-05-02"))
        server.put("dynamic", item("md_id" to 902, "keyword" to "怡宝", "is_read" to 0, "type" to 1, "add_time" to "2024-05-02"))
        val (outMain, outHome) = home()
        val labels = outHome.view!!.findViewById<RecyclerView>(R.id.rlv_label)
        rows(labels, 1)
        assertTrue((0 until labels.adapter!!.itemCount).any { labels.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tv_content)?.text == "农夫山泉" })
        assertEquals(View.GONE, outHome.view!!.findViewById<View>(R.id.stateNum).visibility)
        // Logged out, a hot word asks to upgrade instead of searching.
        labels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // the signed-out home goes before the user signs in (as in a new process): an answer it still waits for opens no guide
        outMain.supportFragmentManager.beginTransaction().remove(outHome).commitNow()

        signIn("13900000012", guided = false)
        HttpManager.getApi().addAndCancelMonitor("农夫山泉", "3", 1).blockingFirst()
        MyApplication.interestGuide = false // as in a new process (another test's guide may have been skipped)
        val (main, signedIn) = home()
        val view = signedIn.view!!
        val dynamics = view.findViewById<RecyclerView>(R.id.rlv_tools)
        rows(dynamics, 1)
        assertEquals(listOf("农夫山泉", "2024-05-01至2024-05-31", "地铁、公交"), listOf(R.id.goods_name, R.id.monitor_date, R.id.put)
            .map { dynamics.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(it).text.toString() })
        assertEquals("1", view.findViewById<TextView>(R.id.stateNum).text.toString())
        assertEquals(InterestGuideActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val hint = { v: View -> v.findViewById<TextView>(R.id.tv_search_content).hint.toString() }
        assertEquals("请输入品牌关键词（今日剩余3次）", hint(view))
        tap(view.findViewById(R.id.tv_search_key))
        val search: BrandSearchActivity = next(main)
        search.findViewById<EditText>(R.id.edt_search).setText("农夫")
        search.findViewById<EditText>(R.id.edt_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        rows(next<BrandSearchListActivity>(search).findViewById(R.id.rlv_brand), 1)
        view.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitUntil { hint(view) == "请输入品牌关键词（今日剩余2次）" }
        tap(view.findViewById(R.id.radio_industry))
        assertEquals("请选择行业关键词（今日剩余2次）", hint(view))
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == InterestGuideActivity::class.java.name })

        server.put("user", item("phone_mob" to "13900000112", "user_id" to 912, "is_vip" to 1, "is_hobby" to 1, "login_count" to 0))
        signIn("13900000112")
        val vip = home().second.view!!
        rows(vip.findViewById(R.id.rlv_label), 1)
        tap(vip.findViewById(R.id.radio_industry))
        assertEquals("请选择行业关键词", hint(vip))
    }

    /** J14: a typed word finds the sub-industries holding it, one lists the brands of that sub-industry; a media scene picked lists the brands placed there. */
    @Test
    fun j14_industryCategorySearch() {
        server.put("industry", item("name" to "饮料", "industry_id" to 3, "industry_name" to "饮料", "children" to listOf(item("name" to "碳酸饮料"))))
        server.put("media", item("media_area" to 14, "name" to "户外", "children" to listOf(item("name" to "候车亭"))))
        goods("芬达", "industry_name" to "碳酸饮料")
        goods("美年达", "media_array" to listOf(item("name" to "候车亭", "value" to "100", "total" to 5)))
        signIn("13900000014")
        fun category(radio: Int): IMSearchActivity {
            val (main, homeTab) = home()
            tap(homeTab.view!!.findViewById(radio))
            tap(homeTab.view!!.findViewById(R.id.tv_search_key))
            return next(main)
        }
        val industries = category(R.id.radio_industry)
        tap(industries.findViewById(R.id.tv_search))
        industries.findViewById<EditText>(R.id.edt_search).setText("碳酸")
        val found = industries.findViewById<RecyclerView>(R.id.rlv_search)
        val row = { found.findViewHolderForAdapterPosition(0)?.itemView }
        waitUntil { row()?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "碳酸饮料" }
        assertEquals("饮料", row()!!.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        tap(row()!!)
        val drinks: BrandSearchListActivity = next(industries)
        assertEquals("饮料-碳酸饮料", drinks.intent.getStringExtra("search"))
        shows(drinks, "芬达")

        val media = category(R.id.radio_media)
        val left = media.findViewById<RecyclerView>(R.id.rlv_left)
        // read the rows afresh: the list may be rebound while they are looked at
        val outdoor = { (0 until (left.adapter?.itemCount ?: 0)).mapNotNull { TpAfter.rowNow(left, it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_content).text == "户外" } }
        waitUntil { outdoor() != null }
        tap(outdoor()!!)
        tap(TpAfter.row(media.findViewById(R.id.rlv_right), 0))
        val stops: BrandSearchListActivity = next(media)
        assertEquals(3, stops.intent.getIntExtra("search_type", 0))
        shows(stops, "美年达")
    }

    private fun brandList(keyword: String, phone: String): BrandSearchListActivity {
        signIn(phone)
        return brandList(keyword, home())
    }

    /** The result list of [keyword], searched from the home tab of [home]. */
    private fun brandList(keyword: String, home: Pair<com.velrovo.smjc.ui.activity.MainActivity, com.velrovo.smjc.ui.main.HomeFragment>): BrandSearchListActivity {
        val (main, homeTab) = home
        tap(homeTab.view!!.findViewById(R.id.tv_search_key))
        val search: BrandSearchActivity = next(main)
        search.findViewById<EditText>(R.id.edt_search).setText(keyword)
        search.findViewById<EditText>(R.id.edt_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list: BrandSearchListActivity = next(search)
        waitUntil { TpAfter.rowNow(list.findViewById(R.id.rlv_brand), 0)?.findViewById<View>(R.id.tv_brand_monitor) != null } // the empty state is a row too
        return list
    }

    /** J15: the result list follows the order, area and time chosen (自定义 dates by finger); a brand's picture opens; a brand is put under monitoring and taken off again after the confirmation. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j15_filtersAndMonitoring() {
        val recent = "${java.time.LocalDate.now().minusMonths(1)}至${java.time.LocalDate.now()}"
        goods("王老吉", "monitor_date" to recent, "region_filter" to listOf(item("region_id" to 440300, "region_name" to "深圳市")))
        goods("王老吉罐装", "total" to 9, "monitor_date" to recent, "region_filter" to listOf(item("region_id" to 110100, "region_name" to "北京市")))
        goods("王老吉礼盒", "total" to 1, "monitor_date" to "2015-01-01至2015-12-31", "region_filter" to listOf(item("region_id" to 440305, "region_name" to "南山区")))
        val list = brandList("王老吉", "13900000015")
        shows(list, "王老吉", "王老吉罐装", "王老吉礼盒")
        tap(list.findViewById(R.id.tv_right))
        tap(TpAfter.row(popup().findViewById(R.id.rlv_brand_order), 3)) // most ads first
        shows(list, "王老吉罐装", "王老吉", "王老吉礼盒")
        tap(list.findViewById(R.id.layout_area))
        val places = (popup().findViewById<ViewGroup>(R.id.ll_layout).getChildAt(0) as ViewGroup).getChildAt(1) as ListView
        for (place in listOf("广东省", "深圳市", "全部")) {
            places.performItemClick(null, (0 until places.adapter.count).first { places.adapter.getItem(it).toString() == place }, 0)
        }
        shows(list, "王老吉", "王老吉礼盒")
        tap(list.findViewById(R.id.layout_time))
        val times = popup()
        assertFalse(times.findViewById<View>(R.id.tv_time_start).isShown) // the dates show for 自定义 only
        Task.touch(times.findViewById<RecyclerView>(R.id.rlv_time).findViewHolderForAdapterPosition(4)!!.itemView) // 自定义
        for (date in listOf(times.findViewById<TextView>(R.id.tv_time_start), times.findViewById(R.id.tv_time_end))) {
            assertTrue(date.hint.isNotEmpty() && Rect().let { date.getGlobalVisibleRect(it) && it.height() == date.height })
            Task.touch(date)
            Task.touch(ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }.single()) // today
        }
        shows(list, "王老吉")

        val rlv = list.findViewById<RecyclerView>(R.id.rlv_brand)
        rlv.requestLayout()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Task.touch(rlv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_brand)) // a brand entered without a picture
        assertEquals(GPreviewActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        val monitor = { rlv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_brand_monitor) }
        assertEquals("监控", monitor().text.toString())
        tap(monitor())
        waitUntil { monitor().text.toString() == "已监控" }
        tap(monitor())
        val confirm = ShadowDialog.getLatestDialog()
        tap(confirm.findViewById(R.id.tv_right))
        waitUntil { monitor().text.toString() == "监控" }
    }

    /**
     * J16: a brand's detail shows the figures the backend keeps for it, and that the user monitors it; a city narrows it, also to
     * a city whose placements name no media (the pie is left blank); the export is a file of its rows; the long image is saved.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j16_brandDetail() {
        goods("红牛", "region_filter" to listOf(item("region_id" to 510100, "region_name" to "成都市"), item("region_id" to 110100, "region_name" to "北京市"),
            item("region_id" to 310100, "region_name" to "上海市")),
            "theme_array" to listOf(item("theme" to "夏日畅饮", "media_name" to listOf("地铁"), "region_name" to listOf("成都市"), "monitor_date" to "2024-05-01~2024-05-31"),
                item("theme" to "冬季暖饮", "media_name" to listOf("公交"), "region_name" to listOf("北京市"), "monitor_date" to "2024-12-01~2024-12-31"),
                item("theme" to "新品试饮", "media_name" to listOf<String>(), "region_name" to listOf("上海市"), "monitor_date" to "2025-03-01~2025-03-31")))
        val list = brandList("红牛", "13900000016")
        val row = { list.findViewById<RecyclerView>(R.id.rlv_brand).findViewHolderForAdapterPosition(0)!!.itemView }
        tap(row().findViewById(R.id.tv_brand_monitor))
        waitUntil { row().findViewById<TextView>(R.id.tv_brand_monitor).text.toString() == "已监控" }
        tap(row())
        val detail: BrandDetailActivity = next(list)
        waitUntil { detail.findViewById<TextView>(R.id.tv_goods_title).text.isNotEmpty() }
        assertEquals("品牌：红牛", detail.findViewById<TextView>(R.id.tv_goods_title).text.toString())
        assertEquals("饮料", detail.findViewById<TextView>(R.id.tv_brand_type).text.toString())
        assertEquals("5条", detail.findViewById<TextView>(R.id.tv_num_monitor).text.toString())
        assertEquals("已监控", detail.findViewById<TextView>(R.id.tv_brand_monitor).text.toString())
        tap(detail.findViewById(R.id.tv_area))
        popup().findViewById<ViewGroup>(R.id.flow_layout).getChildAt(1).performClick() // 北京市
        tap(popup().findViewById(R.id.tv_comfirm))
        waitUntil { TpAfter.rowNow(detail.findViewById(R.id.rlv_theme), 0)?.findViewById<TextView>(R.id.tv_title)?.text == "主题:冬季暖饮" }
        tap(detail.findViewById(R.id.tv_area))
        popup().findViewById<ViewGroup>(R.id.flow_layout).let { it.getChildAt(1).performClick(); it.getChildAt(2).performClick() } // 北京市 off, 上海市
        tap(popup().findViewById(R.id.tv_comfirm))
        val theme = { TpAfter.rowNow(detail.findViewById(R.id.rlv_theme), 0)?.findViewById<TextView>(R.id.tv_title)?.text.toString() }
        runCatching { waitUntil { theme() == "主题:新品试饮" } }
        assertEquals(Start.toast(), "主题:新品试饮", theme()) // the toast, if the reload failed
        assertEquals("", detail.findViewById<PieChart>(R.id.pieChart).centerText.toString()) // no media there
        tap(detail.findViewById(R.id.file_down))
        waitUntil { Start.toast() == "下载成功，请在文件管理中查看" }
        val export = java.io.File(detail.filesDir, "smjc").listFiles()!!.single { it.name.endsWith("-红牛-广告舆情报告.csv") }.readText()
        assertTrue(export.contains("红牛,夏日畅饮,成都市,地铁,") && export.contains("红牛,冬季暖饮,北京市,公交,"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*com.hjq.permissions.Permission.Group.STORAGE)
        tap(detail.findViewById(R.id.long_pic)) // signed in, the long image is made and saved
        val image: LongImageActivity = next(detail)
        waitUntil { Start.toast() == "生成完成，请在相册中查看" }
        val saved = image.getExternalFilesDirs(android.os.Environment.DIRECTORY_DCIM)[0].listFiles()!!.single()
        assertTrue(saved.length() > 0)
        val long = saved.inputStream().use { android.graphics.BitmapFactory.decodeStream(it) }
        assertTrue(android.graphics.Color.red(long.getPixel(long.width / 2, long.height - 30)) < 128) // the blue logo (60 px) closes the image, not blank white
    }

    /** J17: the market reports list opens a report; downloading it needs the VIP membership. */
    @Test
    fun j17_marketReports() {
        server.put("eborarticle", item("a_id" to 817, "title" to "六月乳品报告", "introduce" to "乳品投放概况", "pdf_link" to "oss/r.pdf", "add_time" to "2024-06-01"))
        signIn("13900000017")
        val (main, homeTab) = home()
        tap(homeTab.view!!.findViewById(R.id.report_head))
        val reports: ReportListActivity = next(main)
        val rlv = reports.findViewById<RecyclerView>(R.id.rlv_reports)
        rows(rlv, 1)
        val row = (0 until rlv.adapter!!.itemCount).first { rlv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_title).text == "六月乳品报告" }
        tap(rlv.findViewHolderForAdapterPosition(row)!!.itemView)
        val detail: ReportDetailActivity = next(reports)
        waitUntil { detail.findViewById<TextView>(R.id.title_name).text.isNotEmpty() }
        assertEquals("乳品投放概况", detail.findViewById<TextView>(R.id.introduce).text.toString())
        tap(detail.findViewById(R.id.tv_download))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.vip).visibility)
    }

    /**
     * J18: a brand monitored from the result list shows in the monitor list (of the app's city) at once, with what the backend counts for it, and
     * its report draws the charts; logged out, the list asks to log in.
     */
    @Test
    fun j18_myMonitoredBrands() {
        goods("元气森林")
        val (loggedOut, outHome) = home()
        val empty = subTab<MonitorListFragment>(outHome, 2)
        waitUntil { empty.view!!.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE }
        tap(empty.view!!.findViewById(R.id.iv_toopbar_right))
        assertEquals(LoginActivity::class.java.name, shadowOf(loggedOut).nextStartedActivity.component!!.className)

        signIn("13900000018")
        goods("北冰洋", "region_array" to listOf(item("name" to "北京市", "value" to "5"))) // monitored too, but placed where the app is not (成都市)
        HttpManager.getApi().addAndCancelMonitor("北冰洋", "3", 1).blockingFirst()
        val (main, homeTab) = home()
        val mine = subTab<MonitorListFragment>(homeTab, 2)
        waitUntil { mine.view!!.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE }
        val list = brandList("元气森林", main to homeTab)
        // the row is rebound after the tap and the list may reload itself: read it afresh, none while it is being rebound
        val monitor = { TpAfter.rowNow(list.findViewById(R.id.rlv_brand), 0)?.findViewById<TextView>(R.id.tv_brand_monitor) }
        tap(TpAfter.row(list.findViewById(R.id.rlv_brand), 0).findViewById(R.id.tv_brand_monitor))
        waitUntil { monitor()?.text?.toString() == "已监控" }
        val row = TpAfter.row(mine.view!!.findViewById(R.id.rlv_list), 0)
        assertEquals(listOf("元气森林", "5", "1", "1", "1", "2"), listOf(R.id.tv_title, R.id.ad_volume, R.id.brand_entry, R.id.ad_theme,
            R.id.city_distribution, R.id.cover_scene).map { row.findViewById<TextView>(it).text.toString() })
        tap(row)
        val report: MonitorListDetailActivity = next(main)
        val scenes = report.findViewById<PieChart>(R.id.pieChart)
        waitUntil { scenes.data != null }
        assertEquals("3\n地铁", scenes.centerText.toString())
        assertEquals("元气森林100.00%", report.findViewById<RecyclerView>(R.id.goodspieChartList).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.name).text.toString())
        assertEquals(2, (report.findViewById<LineChart>(R.id.lineChart).data!!.getDataSetByIndex(0) as LineDataSet).entryCount)
        assertEquals("100.00%", report.findViewById<RecyclerView>(R.id.rlv_area).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_progress).text.toString())
    }

    /** J19: the feed counts the user's unread reports on the brands they monitor (their totals), as home's badge does also after a read (reads are each user's own); a daily and a weekly report show the brand's ads and are marked read (the weekly one by the industry picked by finger); the long image needs VIP. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j19_monitoringFeed() {
        goods("冰峰")
        goods("冰峰汽水", "industry_id" to "5", "industry_name" to "汽水")
        server.put("dynamic", item("md_id" to 1901, "keyword" to "冰峰", "goods_name" to "冰峰", "type_id" to 1, "is_read" to 0, "total" to 3, "add_time" to "2024-05-02"))
        server.put("dynamic", item("md_id" to 1902, "keyword" to "冰峰", "type_id" to 3, "industry_name" to "饮料", "is_read" to 0, "total" to 1, "send_date_week" to "第18周"))
        server.put("dynamic", item("md_id" to 1903, "keyword" to "北冰洋", "type_id" to 1, "is_read" to 0, "total" to 1, "add_time" to "2024-05-03"))
        signIn("13900000019")
        HttpManager.getApi().addAndCancelMonitor("冰峰", "3", 1).blockingFirst()
        val (main, homeTab) = home()
        val feed = subTab<MonitorStateFragment>(homeTab, 1).view!!
        val rlv = feed.findViewById<RecyclerView>(R.id.rlv_list)
        waitUntil { feed.findViewById<View>(R.id.layout_unread).visibility == View.VISIBLE }
        val unread = feed.findViewById<TextView>(R.id.tv_read_num).text.removePrefix("未读:").toString().toInt()
        waitUntil { homeTab.view!!.findViewById<TextView>(R.id.stateNum).text.toString() == "4" } // home's badge: the totals of the user's unread reports
        assertEquals(4, unread)
        val adapter = rlv.adapter as MonitorStateAdapter
        fun open(mdId: Int): android.app.Activity {
            val at = adapter.dataList.indexOfFirst { it.md_id == mdId }
            rlv.scrollToPosition(at)
            waitUntil { rlv.findViewHolderForAdapterPosition(at) != null }
            tap(rlv.findViewHolderForAdapterPosition(at)!!.itemView)
            return next(main)
        }
        val day = open(1901) as MonitorStateDetailActivity
        val lines = day.findViewById<RecyclerView>(R.id.recyclerView)
        rows(lines, 1)
        assertEquals("投放主题: 夏日畅饮", lines.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_theme).text.toString())
        tap(day.findViewById(R.id.long_pic))
        assertTrue(ShadowDialog.getLatestDialog() is VipDialog)
        tap(day.findViewById(R.id.ic_back))
        shadowOf(main).receiveResult(day.intent, shadowOf(day).resultCode, shadowOf(day).resultIntent)
        assertEquals("未读:${unread - 3}", feed.findViewById<TextView>(R.id.tv_read_num).text.toString())
        homeTab.view!!.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitUntil { homeTab.view!!.findViewById<TextView>(R.id.stateNum).text.toString() == "${unread - 3}" } // the badge agrees with the feed
        val week = open(1902) as MonitorWeekReportActivity
        rows(week.findViewById(R.id.recyclerView), 1)
        assertEquals("品牌:冰峰", week.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_goods_name).text.toString())
        val chips = week.findViewById<RecyclerView>(R.id.title_list2)
        waitUntil { chips.findViewHolderForAdapterPosition(1) != null } // the industries side by side
        Task.touch(chips.findViewHolderForAdapterPosition(1)!!.itemView)
        waitUntil { week.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_goods_name)?.text?.toString() == "品牌:冰峰汽水" }
        val picked = chips.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.title_name)
        assertEquals("汽水 1", picked.text.toString())
        assertTrue(Rect().let { picked.getGlobalVisibleRect(it) && it.width() == picked.width })
        tap(feed.findViewById(R.id.tv_read))
        waitUntil { feed.findViewById<View>(R.id.layout_unread).visibility == View.GONE }
        assertEquals(0, HttpManager.getApi().getMonitorStateList(1, 20).blockingFirst().data!!.unread)
        signIn("13900000119") // another user's reads are their own
        HttpManager.getApi().addAndCancelMonitor("冰峰", "3", 1).blockingFirst()
        val other = home().second.view!!
        waitUntil { other.findViewById<TextView>(R.id.stateNum).text.toString() == "4" }
    }

    /** J20: the subscription keeps the picked city, industry, scene and keyword; an empty keyword is refused. */
    @Test
    fun j20_editSubscription() {
        server.put("region", item("region_id" to 510100, "region_name" to "成都"))
        server.put("industry", item("industry_id" to 20, "industry_name" to "乳品", "name" to "乳品"))
        server.put("media", item("media_area" to 7, "name" to "地铁"))
        signIn("13900000020")
        val (main, homeTab) = home()
        tap(subTab<MonitorListFragment>(homeTab, 2).view!!.findViewById(R.id.iv_toopbar_right))
        val edit: HomeSubscribeEditActivity = next(main)
        tap(edit.findViewById(R.id.searchAdd))
        assertEquals("业务关键词不能为空", Start.toast())
        edit.findViewById<EditText>(R.id.searchKey).setText("光明")
        tap(edit.findViewById(R.id.searchAdd))
        for ((list, name) in listOf(R.id.areaList to "成都", R.id.industryList to "乳品", R.id.scenesList to "地铁")) {
            val rlv = edit.findViewById<RecyclerView>(list)
            rows(rlv, 1)
            tap((0 until rlv.adapter!!.itemCount).map { rlv.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tv_text).text == name })
        }
        tap(edit.findViewById(R.id.imgChange))
        waitUntil { ShadowDialog.getLatestDialog() is ActivityRecommendDialog }
        val saved = HttpManager.getApi().gethotnull().blockingFirst().data!!
        assertEquals(listOf("光明"), saved.goods_name)
        assertEquals(listOf("成都"), saved.region_list.filter { it.is_select == 1 }.map { it.region_name })
        assertEquals(listOf("乳品"), saved.industry_list.filter { it.is_select == 1 }.map { it.industry_name })
        assertEquals(listOf("地铁"), saved.media_list.filter { it.is_select == 1 }.map { it.name })
    }

    /** J21: a non-VIP's Mine hub offers VIP; the plans come from the backend; paying needs the agreement ticked, and an unpaid order shows the failed payment with its price and leaves the user without VIP. */
    @Test
    fun j21_buyOpinionVip() {
        server.put("vipplan", item("vc_id" to 21, "name" to "年度会员", "price" to 999, "old_price" to 1999, "is_hot" to 1))
        signIn("13900000021")
        val (main, homeTab) = home()
        tap(homeTab.view!!.findViewById(R.id.vip_img))
        val mine: OpinionMineActivity = next(main)
        waitUntil { mine.findViewById<View>(R.id.vip_open).visibility == View.VISIBLE }
        tap(mine.findViewById(R.id.layout_vip))
        val vip: VipServiceActivity = next(mine)
        val plans = vip.findViewById<RecyclerView>(R.id.rlv_type)
        rows(plans, 1)
        tap(vip.findViewById(R.id.tv_action))
        assertEquals("请先阅读协议并勾选", Start.toast())
        tap(vip.findViewById(R.id.checkbox))
        tap(vip.findViewById<RecyclerView>(R.id.rlv_method).findViewHolderForAdapterPosition(1)!!.itemView)
        Thread.sleep(3000) // the pay button takes one tap in three seconds
        tap(vip.findViewById(R.id.tv_action))
        waitUntil { org.robolectric.Shadows.shadowOf(vip).peekNextStartedActivity() != null }
        val paid: com.velrovo.smjc.ui.activity.paymethod.PaySuccessActivity = next(vip)
        assertEquals("支付失败", paid.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("¥999", paid.findViewById<TextView>(R.id.tv_pay_price).text.toString())
        assertFalse(com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil.checkVip())
    }

    /** J21 logged out: the backend refuses the VIP order of a user who is not signed in, so paying by Alipay opens no result and the loading goes away. */
    @Test
    fun j21_vipOrderRefusedWhileLoggedOut() {
        server.put("vipplan", item("vc_id" to 21, "name" to "年度会员", "price" to 999, "old_price" to 1999, "is_hot" to 1))
        val mine = Start.mine(R.id.mainBottomKan, R.id.vip_img)
        tap(mine.findViewById(R.id.layout_vip))
        val vip: VipServiceActivity = next(mine)
        rows(vip.findViewById(R.id.rlv_type), 1)
        tap(vip.findViewById(R.id.checkbox))
        tap(vip.findViewById<RecyclerView>(R.id.rlv_method).findViewHolderForAdapterPosition(1)!!.itemView)
        tap(vip.findViewById(R.id.tv_action))
        waitUntil { vip.loadingDialog?.isShowing == false }
        assertEquals(null, shadowOf(vip).peekNextStartedActivity())
    }
}

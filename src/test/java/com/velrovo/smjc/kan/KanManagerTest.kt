/*
 * Robolectric tests that drive the manager side of the Kan tab the way a user would and check what
 * its screens show. Each test first seeds backend state, either through calls on
 * HttpManager.getApi() or through the Kan helpers and the StubServer, usually while signed in as
 * the acting user. It then launches the main screen and walks from screen to screen with taps,
 * finding each newly started activity through next. Waits come from Start.waitUntil and from
 * idling the main looper. Results that other screens would deliver are handed back by hand with
 * receiveResult. One test swaps HttpManager.api for a recording proxy and puts the real one back
 * in a finally block, so later tests keep using the real API.
 */
package com.velrovo.smjc.kan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.CheckBox
import com.velrovo.smjc.R
import com.velrovo.smjc.kan.Kan.kanTab
import com.velrovo.smjc.kan.Kan.next
import com.velrovo.smjc.kan.Kan.tap
import com.velrovo.smjc.kan.Kan.text
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.issue.KCompanyBindActivity
import com.velrovo.smjc.ui.activity.issue.KCompanySearchActivity
import com.velrovo.smjc.ui.activity.login.LoginActivity
import com.velrovo.smjc.ui.monitor.KanManagerFragment
import com.velrovo.smjc.ui.monitor.KanStaffFragment
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.velrovo.smjc.task.Task
import java.io.File
import androidx.appcompat.widget.Toolbar
import com.velrovo.smjc.ui.activity.issue.KZMediaParamListActivity
import com.velrovo.smjc.ui.activity.issue.KZMediaParamSettingActivity
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.ui.activity.expansion.ExpansionServiceActivity
import com.velrovo.smjc.ui.activity.order.ExpansionCreateOrderActivity
import com.velrovo.smjc.ui.activity.paymethod.PayMethodActivity
import com.velrovo.smjc.ui.activity.order.SignatureCreateOrderActivity
import com.velrovo.smjc.ui.activity.signature.SignatureActivity
import android.widget.TextView
import com.velrovo.smjc.model.response.PackageInfo
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.ui.activity.issue.CompanyCodeManagerActivity
import com.velrovo.smjc.ui.activity.issue.KZMemberManageActivity
import com.velrovo.smjc.ui.monitor.activity.KZPackageMonitorActivity
import com.velrovo.smjc.ui.activity.issue.KZPackCustomActivity
import com.velrovo.smjc.ui.activity.issue.KZPackagePackActivity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.ui.activity.issue.KZMonitorEditActivity
import com.velrovo.smjc.ui.activity.issue.KZMonitorPackageActivity
import com.velrovo.smjc.ui.activity.kanManager.KZMonitorFragment
import com.velrovo.smjc.ui.activity.issue.KMonitorActivity
import com.github.mikephil.charting.data.LineDataSet
import android.view.ViewGroup
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.velrovo.smjc.ui.activity.issue.KChartFilterActivity
import androidx.fragment.app.FragmentActivity
import com.velrovo.smjc.ui.main.fragment.OrderListFragment

/** The manager side of the Kan tab (J41-J51), from the main screen's Kan tab through the screens. */
@RunWith(RobolectricTestRunner::class)
class KanManagerTest {
    /**
     * The Robolectric application context. Tests use it for ACache lookups, for granting
     * permissions, for reading the latest popup window, and for filesDir, where the logo file is
     * written.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** J41: logged out the tab offers the log-in; signed in it switches staff/manager (unbound, a tool offers the company search) and can become the start tab. */
    @Test
    fun j41_kanTabSwitchesSides() {
        // No phone is given, so nobody new is signed in. The Kan tab is expected to offer a log-in
        // instead of the manager side.
        val out = Kan.main(null)
        tap(out, R.id.rb_zg)
        tap(out.findViewById(R.id.tv_login))
        val login = shadowOf(out).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The assertion expects the LoginActivity intent to carry login_code 17. getIntExtra falls
        // back to 0, so an intent without this extra fails the check.
        assertEquals(17, login.getIntExtra("login_code", 0))

        // A fresh sign-in starts the Kan tab on its staff side. Kan.manager then taps rb_zg and
        // waits for the week of figures to arrive before the visibility checks below.
        val main = Kan.main("13700000041")
        val kan = kanTab(main)
        assertTrue(kan.childFragmentManager.fragments.single { it is KanStaffFragment }.isVisible)
        val manager = Kan.manager(main)
        assertTrue(kan.childFragmentManager.fragments.single { it is KanManagerFragment }.isVisible)
        assertTrue(!kan.childFragmentManager.fragments.single { it is KanStaffFragment }.isVisible)
        // A user with no bound company is sent to the company search by this tool cell, not to the
        // monitoring list.
        tap(Kan.tool(manager, "监播列表")) // no company bound yet: a tool first offers the company search
        // The declared type of the val is what next casts the next started activity to. A
        // different activity fails with a ClassCastException, not an assertion.
        val search: KCompanySearchActivity = next(main)
        // Kan.row waits until the search list has at least one row. Even with no query typed, that
        // first row carries the createCompany button.
        assertTrue(Kan.row(search.findViewById(R.id.rlv_search)).findViewById<View>(R.id.createCompany).isShown)
        // Ticking check_home stores the Kan tab as the start page, kept in ACache under
        // default_page with the value "issue".
        tap(main, R.id.check_home)
        assertEquals("issue", ACache.get(app).getAsString("default_page"))
        // Once chosen, the next start shows the box ticked and fixed.
        val again = Start.launchMain()
        // A fresh main screen has to read that stored value: it shows the box ticked and also
        // disabled, so the choice can't be undone from here.
        assertTrue(again.findViewById<CheckBox>(R.id.check_home).isChecked && !again.findViewById<View>(R.id.check_home).isEnabled)
    }

    /** J43: an unbound manager creates a company (the logo is required), then edits it and hands its management over by SMS code. */
    @Test
    fun j43_createEditAndTransferCompany() {
        val main = Kan.main("13700000043")
        val manager = Kan.manager(main)
        // This placeholder is what the manager card shows while no company is bound. The transfer
        // below checks it again once this user has given the company away.
        assertEquals("点击创建企业/监管机构", text(manager.view!!, R.id.tv_company_name))
        // The company card itself opens the search screen, the same way an unbound tool does.
        tap(manager.view!!.findViewById(R.id.layout_monitor_info))
        val search: KCompanySearchActivity = next(main)
        tap(Kan.row(search.findViewById(R.id.rlv_search)).findViewById(R.id.createCompany))
        val create: KCompanyBindActivity = next(search)
        assertEquals("创建企业", text(create.findViewById(R.id.toolbar), R.id.tv_title))
        // Every field except the logo is filled and the agreement box is ticked. The toast that
        // follows can therefore only come from the missing logo.
        create.findViewById<EditText>(R.id.edt_company_name).setText("青禾传媒")
        create.findViewById<EditText>(R.id.edt_credit_code).setText("91110105MA01")
        create.findViewById<EditText>(R.id.edt_company_address).setText("北京市-北京市-朝阳区")
        create.findViewById<EditText>(R.id.edt_link_name).setText("李青")
        create.findViewById<EditText>(R.id.edt_link_phone).setText("01088886666")
        create.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        tap(create, R.id.tv_action)
        assertEquals("请完善企业信息", Start.toast())

        // The permissions are granted before the logo tap, so the tap leads straight to the
        // photo-source dialog without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        tap(create, R.id.layout_company_logo)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pop_album).performClick()
        // The pick intent is taken from the shadow, and a result is then fed back to it.
        // Robolectric does not run the gallery, so the picked file has to be supplied by hand.
        val pick = shadowOf(create).nextStartedActivityForResult
        // Any readable file will do for the picked image. Three bytes are enough for the app to
        // upload it and get a logo URL back.
        val logo = File(app.filesDir, "logo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(logo)))
        // The logo upload finishes asynchronously. Submitting before logoUrl is set would hit the
        // same incomplete-form toast as before.
        Start.waitUntil { create.logoUrl.isNotEmpty() }
        tap(create, R.id.tv_action)
        Start.waitUntil { create.isFinishing }
        // The manager card refreshes only after the create screen has finished, so the company
        // name shows up later than isFinishing.
        Start.waitUntil { text(manager.view!!, R.id.tv_company_name) == "青禾传媒" }

        // Once a company is bound, tapping its name opens KCompanyBindActivity again as an edit
        // screen, loaded with the saved data.
        tap(manager.view!!.findViewById(R.id.tv_company_name))
        val edit: KCompanyBindActivity = next(main)
        // The test waits for the saved contact to load before typing. Otherwise the later load
        // would overwrite the new value typed below.
        Start.waitUntil { edit.findViewById<EditText>(R.id.edt_link_name).text.toString() == "李青" }
        edit.findViewById<EditText>(R.id.edt_link_name).setText("赵新")
        // Putting another phone in the manager field is what turns this save into a handover. That
        // phone then needs an SMS code.
        edit.findViewById<EditText>(R.id.edt_manager_phone).setText("13700000143")
        edit.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        tap(edit, R.id.tv_action)
        // The first save is tapped without a code, so the screen is expected to refuse it before
        // any request is made.
        assertEquals("验证码不能为空", Start.toast())
        tap(edit, R.id.tv_getCode)
        Start.waitUntil { Start.toast() == "验证码已发送" }
        // Start.smsCode reads the code that the stub backend sent to the new manager's phone.
        edit.findViewById<EditText>(R.id.edt_manager_code).setText(Start.smsCode("13700000143"))
        tap(edit, R.id.tv_action)
        Start.waitUntil { edit.isFinishing }
        // The new manager sees the company with its new contact; the old one no longer manages it.
        Start.waitUntil { text(manager.view!!, R.id.tv_company_name) == "点击创建企业/监管机构" }
        // Kan.main signs the heir in and Kan.manager waits for the company name. This proves the
        // heir now manages the company.
        val heir = Kan.manager(Kan.main("13700000143"), "青禾传媒")
        tap(heir.view!!.findViewById(R.id.tv_company_name))
        // The heir's edit screen is started from the heir's own main activity, which is the
        // fragment's host.
        val his: KCompanyBindActivity = next(heir.requireActivity())
        Start.waitUntil { his.findViewById<EditText>(R.id.edt_link_name).text.toString() == "赵新" }
    }

    /** J43: a second user finds a company another made and applies to manage it, with the SMS code its manager's phone got. */
    @Test
    fun j43_bindToExistingCompany() {
        // This user owns the company: Kan.company creates it under whoever is signed in at that
        // moment.
        Kan.main("13700000431")
        Kan.company("南岭传媒")
        // A second user, bound to nothing, does the searching and applying.
        val main = Kan.main("13700000432")
        val manager = Kan.manager(main)
        tap(manager.view!!.findViewById(R.id.layout_monitor_info))
        val search: KCompanySearchActivity = next(main)
        Thread.sleep(1000) // the box searches only from a second after the screen opens
        search.findViewById<EditText>(R.id.edt_search).setText("南岭")
        val rows = search.findViewById<RecyclerView>(R.id.rlv_search)
        // The search is expected to fill exactly two rows. The test takes the first row as the
        // matching company.
        Start.waitUntil { rows.adapter!!.itemCount == 2 }
        val found = Kan.row(rows).findViewById<TextView>(R.id.tv_company_name).text as android.text.Spanned
        // Exactly one ForegroundColorSpan must touch the first two characters, and it must end at
        // index 2. The two-character query 南岭 is the start of the name, so the mark covers the
        // typed words and nothing more.
        assertEquals(2, found.getSpanEnd(found.getSpans(0, 2, android.text.style.ForegroundColorSpan::class.java).single())) // the searched words marked
        tap(Kan.row(rows))
        val bind: KCompanyBindActivity = next(search)
        assertEquals("申请管理权限", text(bind.findViewById(R.id.toolbar), R.id.tv_title))
        // The bind screen fills in the phone of the company's current manager, the first user.
        // That phone is where the approval code goes.
        Start.waitUntil { bind.findViewById<EditText>(R.id.edt_manager_phone).text.toString() == "13700000431" }
        bind.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        tap(bind, R.id.tv_getCode)
        Start.waitUntil { Start.toast() == "验证码已发送" }
        // The code typed is the one sent to the owner's phone, not the applicant's, as the J43 doc
        // says.
        bind.findViewById<EditText>(R.id.edt_manager_code).setText(Start.smsCode("13700000431"))
        tap(bind, R.id.tv_action)
        // A successful application closes both the bind screen and the search screen under it.
        Start.waitUntil { bind.isFinishing && search.isFinishing }
        Start.waitUntil { text(manager.view!!, R.id.tv_company_name) == "南岭传媒" }
    }

    /** J43: applying to manage a company that has no credit code yet sends the code the user types. */
    @Test
    fun j43_bindSendsTheTypedCreditCode() {
        Kan.main("13700000433")
        // The company is created through the API without a credit_code, unlike Kan.company, which
        // always builds one from the name.
        HttpManager.getApi().addKZCompany(com.velrovo.smjc.model.response.StoreInfo(store_name = "北川传媒", tel = "01000000000",
            owner_name = "王经理", province_name = "北京市", region_name = "北京市", area = "朝阳区", store_logo = "logo.png")).blockingFirst()
        val main = Kan.main("13700000434")
        tap(Kan.manager(main).view!!.findViewById(R.id.layout_monitor_info))
        val search: KCompanySearchActivity = next(main)
        Thread.sleep(1000) // the box searches only from a second after the screen opens
        search.findViewById<EditText>(R.id.edt_search).setText("北川")
        val rows = search.findViewById<RecyclerView>(R.id.rlv_search)
        Start.waitUntil { rows.adapter!!.itemCount == 2 }
        tap(Kan.row(rows))
        val bind: KCompanyBindActivity = next(search)
        // The wait for the owner's phone also means the company has finished loading, so the typed
        // credit code below is not overwritten by that load.
        Start.waitUntil { bind.findViewById<EditText>(R.id.edt_manager_phone).text.toString() == "13700000433" }
        bind.findViewById<EditText>(R.id.edt_credit_code).setText("91110105MA02")
        bind.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        tap(bind, R.id.tv_getCode)
        Start.waitUntil { Start.toast() == "验证码已发送" }
        bind.findViewById<EditText>(R.id.edt_manager_code).setText(Start.smsCode("13700000433"))
        // The real service is kept so that every call can be forwarded to it and so it can be put
        // back afterwards.
        val real = HttpManager.api // what the app sends, as the backend would read it
        val sent = mutableListOf<Any>()
        // A java.lang.reflect.Proxy over ApiService records the first argument of each
        // applyCompanyAuthority call and forwards every call, that one included, to the real
        // service.
        HttpManager.api = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(com.velrovo.smjc.net.ApiService::class.java)) { _, m, a ->
            if (m.name == "applyCompanyAuthority") sent += a[0]
            // The Proxy handler gets a null argument array for methods that take no arguments, so
            // an empty array is used to spread into invoke.
            m.invoke(real, *(a ?: arrayOf<Any?>()))
        } as com.velrovo.smjc.net.ApiService
        // The finally block puts the real API back even if the wait throws, so the proxy does not
        // leak into other tests.
        try {
            tap(bind, R.id.tv_action)
            Start.waitUntil { bind.isFinishing }
        } finally {
            HttpManager.api = real
        }
        // single() also checks that the application was sent exactly once while the action was
        // tapped.
        assertEquals("91110105MA02", (sent.single() as com.velrovo.smjc.model.response.StoreInfo).credit_code)
    }

    /** J42: the dashboard counts the company's captures and draws their shares; before a company is bound a tool asks for one. */
    @Test
    fun j42_managerDashboard() {
        // A new user with no company bound is used to check the redirect before any data is
        // seeded.
        val first = Kan.main("13700000042")
        val unbound = Kan.manager(first)
        tap(Kan.tool(unbound, "定制任务"))
        // This checks only that the search screen was started, since the dashboard checks below do
        // not need it open.
        assertEquals(KCompanySearchActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        // The company is created under user 042, who is still signed in, so that user becomes its
        // manager.
        val store = Kan.company("启明广告")
        // Three captures are seeded: two photos of kind 71 and one video of kind 72. These produce
        // the counts and shares asserted below.
        Kan.upload(store, 71 to 1, 71 to 1, 72 to 2)
        val manager = Kan.manager(Kan.main(null), "启明广告")
        val view = manager.view!!
        // The photo and video counts follow the data_type of each upload: 1 counts as a photo and
        // 2 as a video, giving 2 and 1.
        assertEquals("图片  2", text(view, R.id.tv_img_num_02))
        assertEquals("视频  1", text(view, R.id.tv_media_num_01))
        val pie = view.findViewById<PieChart>(R.id.pieChart)
        // The pie's center shows the total number of captures, 3, above its label.
        assertEquals("3\n监播数量", pie.centerText.toString())
        // Shares are computed per media kind, with names from Kan.media: kind 71 has 2 of 3
        // captures (66.7%) and kind 72 has 1 of 3 (33.3%).
        assertEquals(listOf("电梯广告 66.7%", "公交站牌 33.3%"), (0 until pie.data.dataSet.entryCount).map { pie.data.dataSet.getEntryForIndex(it).label })
    }

    /** J49: the chart filter narrows the company's counts to the ticked media kind, then to the person picked; an empty period keeps all days, a start date picked leaves out the days before. */
    @Test
    fun j49_filteredCharts() {
        Kan.main("13700000049")
        val store = Kan.company("远航传媒")
        // The manager makes three captures: a kind 71 photo, a kind 72 photo and a kind 72 video.
        Kan.upload(store, 71 to 1, 72 to 1, 72 to 2)
        Start.signIn("13700000149") // a staff member who captured for the company too
        // storeTouser links the signed-in staff member to the company, so the staff member's next
        // upload counts toward it.
        HttpManager.getApi().storeTouser(store).blockingFirst()
        // The staff member's one kind 72 photo brings the company's total to 4, which the pie's
        // center is awaited for.
        Kan.upload(store, 72 to 1)
        // A kind is added that has no records, to check what the filter offers.
        Kan.server.put("media", mapOf("media_area" to 73, "name" to "地铁灯箱")) // a kind the company has not recorded
        val main = Kan.main("13700000049")
        val manager = Kan.manager(main, "远航传媒")
        tap(manager.view!!.findViewById(R.id.layout_chart))
        val chart: KChartFilterActivity = next(main)
        val pie = chart.findViewById<PieChart>(R.id.pieChart)
        Start.waitUntil { pie.centerText?.startsWith("4") == true }
        tap(chart, R.id.reset)
        val filter = shadowOf(app).latestPopupWindow.contentView
        val kinds = Kan.row(filter.findViewById(R.id.rlv_filter), 0).findViewById<ViewGroup>(R.id.flow_type)
        // The kind filter is expected to show exactly two choices. The second one is ticked next.
        Start.waitUntil { kinds.childCount == 2 }
        kinds.getChildAt(1).performClick()
        tap(filter.findViewById(R.id.tv_commit_filter))
        // Only kind 72 is left after filtering: two captures by the manager plus one by the staff
        // member make 3, all under 公交站牌.
        Start.waitUntil { pie.centerText?.startsWith("3") == true }
        assertEquals("公交站牌 100.0%", pie.data.dataSet.getEntryForIndex(0).label)
        val line = (chart.findViewById<LineChart>(R.id.lineChart).data.getDataSetByIndex(0) as LineDataSet).values
        // The line chart has one point per day for seven days, with today last. All three filtered
        // records were made today, so only the last point holds 3.
        assertEquals(listOf(0f, 0f, 0f, 0f, 0f, 0f, 3f), line.map { it.y })
        tap(chart, R.id.reset)
        // Row 1 of the filter is the person row. Tapping its value opens a wheel picker.
        tap(Kan.row(filter.findViewById(R.id.rlv_filter), 1).findViewById(R.id.tv_value))
        Kan.pick(1) // the staff member, after the manager
        // The picked person's label is read back from the filter row before the filter is
        // committed.
        assertEquals("用户0149", text(Kan.row(filter.findViewById(R.id.rlv_filter), 1), R.id.tv_value))
        tap(filter.findViewById(R.id.tv_commit_filter))
        // With the staff member picked, one record is left: the single capture the staff member
        // uploaded.
        Start.waitUntil { pie.centerText?.startsWith("1") == true }
        tap(chart, R.id.reset)
        // Row 2 of the filter holds the period. It starts empty, which keeps all days.
        val period = Kan.row(filter.findViewById(R.id.rlv_filter), 2)
        tap(period.findViewById(R.id.tv_start_time)) // a period from tomorrow on holds none of today's records
        val tomorrow = java.time.LocalDate.now().plusDays(1)
        (Kan.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is android.widget.DatePicker } as android.widget.DatePicker)
            .updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
        // With no positions given, pick sets no wheels and only presses the dialog's last button,
        // which confirms the date set above.
        Kan.pick()
        // The start date shows in LocalDate's ISO form, year-month-day, so it is compared with
        // tomorrow.toString().
        assertEquals(tomorrow.toString(), text(Kan.row(filter.findViewById(R.id.rlv_filter), 2), R.id.tv_start_time))
        tap(filter.findViewById(R.id.tv_commit_filter))
        // Every seeded record is from today, so a period starting tomorrow leaves a count of 0.
        Start.waitUntil { pie.centerText?.startsWith("0") == true }
    }

    /** J44: a manager creates a regulatory agency picked from the backend's list, with its activation code (a wrong one is refused). */
    @Test
    fun j44_createAgency() {
        // The backend is seeded with one agency and its activation code. The wrong code typed
        // later is checked against this one.
        Kan.server.put("org", mapOf("name" to "朝阳区市场监管所", "wfenter_code" to "JG7788", "province_name" to "北京市", "region_name" to "北京市", "area" to "朝阳区"))
        val main = Kan.main("13700000044")
        val manager = Kan.manager(main)
        tap(manager.view!!.findViewById(R.id.layout_monitor_info))
        val search: KCompanySearchActivity = next(main)
        // The search list's first row also carries createMonitor, which opens the agency form
        // instead of the company form.
        tap(Kan.row(search.findViewById(R.id.rlv_search)).findViewById(R.id.createMonitor))
        val create: KMonitorActivity = next(search)
        assertEquals("创建监管机构", text(create.findViewById(R.id.toolbar), R.id.tv_title))
        Thread.sleep(1000) // the name box searches only from a second after the screen opens
        // Only part of the name is typed. The matching agency is expected to be the first
        // suggestion in rlv_list.
        create.findViewById<EditText>(R.id.edt_company_name).setText("监管所")
        tap(Kan.row(create.findViewById(R.id.rlv_list)))
        // Picking the suggestion fills the address from the agency's province, region and area,
        // joined with dashes.
        assertEquals("北京市-北京市-朝阳区", create.findViewById<EditText>(R.id.edt_company_address).text.toString())
        create.findViewById<EditText>(R.id.edt_tv_monitor_code).setText("JG0000")
        create.findViewById<EditText>(R.id.edt_link_name).setText("周岚")
        create.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        tap(create, R.id.tv_action)
        // A code that differs from the seeded JG7788 is refused with a toast, and the screen stays
        // open.
        Start.waitUntil { Start.toast() == "激活码错误" }
        create.findViewById<EditText>(R.id.edt_tv_monitor_code).setText("JG7788")
        tap(create, R.id.tv_action)
        Start.waitUntil { create.isFinishing }
        Start.waitUntil { text(manager.view!!, R.id.tv_company_name) == "朝阳区市场监管所" }
        // The agency's card opens the agency screen with its code.
        tap(manager.view!!.findViewById(R.id.tv_company_name))
        val edit: KMonitorActivity = next(main)
        // The agency screen is opened with the agency's code passed as the wfenter_code extra.
        assertEquals("JG7788", edit.intent.getStringExtra("wfenter_code"))
        Start.waitUntil { edit.findViewById<EditText>(R.id.edt_link_name).text.toString() == "周岚" }
    }

    /**
     * J45: the monitoring list opens a record to mark an exception and a remark, and deletes one; a record of a task given an
     * enterprise code after the upload is not deleted, and once unticked, 删除 takes every record still ticked, and after a
     * delete only what is ticked anew; the filter narrows the list to a ticked kind; a full storage opens none.
     */
    @Test
    fun j45_monitoringListAndRecordEditing() {
        Kan.main("13700000045")
        val store = Kan.company("长风传媒")
        // Two records are seeded, a kind 71 photo and a kind 72 video. The list below shows the
        // kind 71 record as row 0.
        Kan.upload(store, 71 to 1, 72 to 2)
        val main = Kan.main(null)
        val manager = Kan.manager(main, "长风传媒")
        tap(Kan.tool(manager, "监播列表"))
        val lists: KZMonitorPackageActivity = next(main)
        // Tab 1 holds the records page. Idling the looper lets the tab switch and the page load
        // run before rows are read.
        lists.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val records = lists.findViewById<RecyclerView>(R.id.rlv_monitor)
        tap(Kan.row(records, 0))
        val record: KZMonitorEditActivity = next(lists)
        Start.waitUntil { text(record.window.decorView, R.id.tv_monitor_media) == "电梯广告" }
        // The record screen shows a fixed 监播员 label and the uploader's phone.
        assertEquals("监播员" to "13700000045", text(record.window.decorView, R.id.company_name) to text(record.window.decorView, R.id.draftDataEditTaskName))
        tap(record, R.id.tv_monitor_abnormal)
        // Position 1 of the exception picker is chosen. Saving it should then raise the warning2
        // mark on row 0.
        Kan.pick(1)
        record.findViewById<EditText>(R.id.edt_monitor_remark).setText("屏幕不亮")
        tap(record, R.id.btn_confirm)
        Start.waitUntil { record.isFinishing }
        // Kan.row re-measures the list each time, so polling it sees the refreshed row after the
        // edit closes.
        Start.waitUntil { Kan.row(records, 0).findViewById<View>(R.id.warning2).visibility == View.VISIBLE }

        tap(Kan.row(records, 1))
        val second: KZMonitorEditActivity = next(lists)
        Start.waitUntil { text(second.window.decorView, R.id.tv_monitor_media) == "公交站牌" }
        tap(second, R.id.tv_delete)
        // tv_right on the confirm dialog carries out the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        Start.waitUntil { second.isFinishing }
        Start.waitUntil { records.adapter!!.itemCount == 1 }

        val api = HttpManager.getApi()
        // The task is made without an enterprise code so that a record can join it before the code
        // is added.
        api.createEditKZPackage(PackageInfo(package_name = "八月灯箱")).blockingFirst()
        val task = api.getKZPackageList(1, 20).blockingFirst().data!!.list.single().p_id.toInt()
        Kan.upload(store, 72 to 1, task = task)
        // Adding the enterprise code only after the upload checks that a record made earlier is
        // still protected from deletion.
        api.createEditKZPackage(PackageInfo(p_id = task, package_name = "八月灯箱", smzh_share = "QY4501")).blockingFirst()
        Kan.upload(store, 71 to 2)
        Kan.upload(store, 71 to 2)
        Kan.upload(store, 71 to 2)
        tap(Kan.tool(manager, "监播列表"))
        val again: KZMonitorPackageActivity = next(main)
        again.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val page = again.supportFragmentManager.fragments.first { it is KZMonitorFragment }.requireView()
        val rows = page.findViewById<RecyclerView>(R.id.rlv_monitor)
        // Rows: A, the coded record, B, C, D. Tick A, C, B, untick A, tick the coded one: refused; untick it and delete: B and C go.
        val ids = api.getKZMonitorList(1, 20, HashMap()).blockingFirst().data!!.list.map { it.id }
        // Ticks A, C and B, unticks A, then ticks the coded record. That leaves C, B and the coded
        // one ticked.
        listOf(0, 3, 2, 0, 1).forEach { tap(Kan.row(rows, it).findViewById(R.id.check_select)) }
        tap(page.findViewById(R.id.tv_delete))
        // One ticked record is bound to an enterprise code, so the whole delete is refused.
        assertEquals("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除", Kan.toast())
        // Unticking the coded record leaves B and C ticked, and the next delete removes exactly
        // those two.
        tap(Kan.row(rows, 1).findViewById(R.id.check_select))
        tap(page.findViewById(R.id.tv_delete))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        // Two of the five rows are deleted, so three remain.
        Start.waitUntil { rows.adapter!!.itemCount == 3 }
        assertEquals(ids - ids[2] - ids[3], api.getKZMonitorList(1, 20, HashMap()).blockingFirst().data!!.list.map { it.id })
        // The reloaded list starts unticked: D, ticked, is the one deleted.
        tap(Kan.row(rows, 2).findViewById(R.id.check_select))
        tap(page.findViewById(R.id.tv_delete))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        Start.waitUntil { rows.adapter!!.itemCount == 2 }
        // Only A and the coded record are left, in their original order.
        assertEquals(ids.take(2), api.getKZMonitorList(1, 20, HashMap()).blockingFirst().data!!.list.map { it.id })
        tap(page.findViewById(R.id.tv_filter))
        val filter = shadowOf(app).latestPopupWindow.contentView
        val kinds = Kan.row(filter.findViewById(R.id.rlv_filter), 0).findViewById<ViewGroup>(R.id.flow_type)
        Start.waitUntil { kinds.childCount == 2 }
        kinds.getChildAt(1).performClick()
        tap(filter.findViewById(R.id.tv_commit_filter))
        // The two remaining records are of different kinds, so ticking the second kind is expected
        // to leave one row.
        Start.waitUntil { rows.adapter!!.itemCount == 1 }

        // A capture of a gigabyte fills the free storage: records no longer open.
        Kan.upload(store, 71 to 2, size = "1024")
        // A new main screen is launched so the manager card reloads the storage use after the
        // large upload.
        val full = Kan.main(null)
        // isOutMax has to be true before the list opens. Otherwise the row tap would still open
        // the record.
        tap(Kan.tool(Kan.manager(full, "长风传媒").also { Start.waitUntil { it.isOutMax } }, "监播列表"))
        val fullLists: KZMonitorPackageActivity = next(full)
        fullLists.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        tap(Kan.row(fullLists.findViewById(R.id.rlv_monitor), 0))
        // With storage full, tapping a record shows this toast instead of opening the record
        // screen.
        assertEquals("容量已满,请先扩容", Kan.toast())
    }

    /**
     * J46 (1080x1920): a custom task needs a name; made with a custom parameter, it lists with its records, opens on them by a
     * finger on its row and opens again for editing. Opened again after 北门 was picked, it shows 南门 and 南门's records open.
     * 全部数据 (25 records), opened after the album list and swiped to its end by finger, pages on to record 25.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j46_customTask() {
        Kan.main("13700000046")
        val store = Kan.company("晨光传媒")
        Kan.upload(store, 71 to 1)
        val main = Kan.main(null)
        val manager = Kan.manager(main, "晨光传媒")
        tap(Kan.tool(manager, "定制任务"))
        val task: KZPackagePackActivity = next(main)
        assertEquals("任务创建", text(task.findViewById(R.id.toolbar), R.id.tv_title))
        // Confirming with no name filled in is refused with a toast.
        tap(task, R.id.tv_confirm)
        assertEquals("请填写包名", Kan.toast())
        task.findViewById<EditText>(R.id.edt_package).setText("五月电梯投放")
        tap(task, R.id.tv_type_name)
        // Both wheels of the type picker are set to their first item.
        Kan.pick(0, 0)
        // Row 0 of the custom list is the entry that opens the custom-parameter screen for a
        // result.
        tap(Kan.row(task.findViewById(R.id.rlv_custom), 0))
        val custom: KZPackCustomActivity = next(task)
        custom.findViewById<EditText>(R.id.edt_custom_key).setText("点位数")
        custom.findViewById<EditText>(R.id.edt_custom_value).setText("120")
        tap(custom, R.id.tv_confirm)
        // Robolectric does not pass the result between the two activities, so custom's result
        // intent is fed back to the task screen by hand.
        shadowOf(task).receiveResult(shadowOf(task).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(custom).resultIntent)
        tap(task, R.id.tv_confirm)
        Start.waitUntil { task.isFinishing }
        // The task made above is the only one, so single() gives its p_id.
        val p = HttpManager.getApi().getKZPackageList(1, 20).blockingFirst().data!!.list.single().p_id.toInt()
        Kan.upload(store, 72 to 1, 71 to 1, album = "南门", task = p)
        // Two 南门 records plus 23 北门 records make the 25 counted in the task row below.
        Kan.upload(store, *Array(23) { 72 to 1 }, album = "北门", task = p)

        tap(Kan.tool(manager, "监播列表"))
        val lists: KZMonitorPackageActivity = next(main)
        val tasks = lists.findViewById<RecyclerView>(R.id.rlv_package)
        assertEquals("五月电梯投放" to "共25条数据", text(Kan.shown(tasks, 0), R.id.tv_title) to text(Kan.shown(tasks, 0), R.id.tv_package_num))
        Task.touch(Kan.shown(tasks, 0)) // the task's records show on opening, by album, in plain rows
        val monitor = next<KZPackageMonitorActivity>(lists)
        val albums = monitor.findViewById<RecyclerView>(R.id.task_upload_right)
        // The album list shows, but its rows hide item_photo_img, which is how the plain rows are
        // told apart.
        assertEquals(true to false, albums.isShown to Kan.shown(albums, 0, 2).findViewById<View>(R.id.item_photo_img).isShown)
        Task.touch(Kan.shown(monitor.findViewById(R.id.task_upload_left), 1))
        Task.touch(monitor, R.id.photo_or_album) // 全部数据 after the album list's short page
        val all = monitor.findViewById<RecyclerView>(R.id.rlv_monitor)
        // The first page holds 20 of the 25 records. Paging on has to bring in the rest.
        Start.waitUntil { all.adapter!!.itemCount == 20 }
        // Ten upward swipes of 1200 pixels each, with a pause after each one, leave time for the
        // next page to load and lay out.
        repeat(10) { Task.touch(all, up = 1200f); Task.idle(300) }
        // Adapter position 24 is record 25. getGlobalVisibleRect returns true only if some of that
        // row is on screen.
        assertTrue(all.findViewHolderForAdapterPosition(24)?.itemView?.getGlobalVisibleRect(android.graphics.Rect()) == true)
        Task.touch(Kan.shown(tasks, 0))
        val again = next<KZPackageMonitorActivity>(lists)
        // Both rows in the right-hand list are opened, and each has to show 南门, even though 北门 was
        // the album picked in the last visit.
        for (i in 0..1) {
            Task.touch(Kan.shown(again.findViewById(R.id.task_upload_right), i, 2))
            val record: KZMonitorEditActivity = next(again)
            Start.waitUntil { text(record.window.decorView, R.id.photoAlbumName) == "南门" }
        }
        // A task has to be ticked before tv_edit opens it in the task editor.
        tap(Kan.row(tasks).findViewById(R.id.check_select))
        tap(lists, R.id.tv_edit)
        val edit: KZPackagePackActivity = next(lists)
        assertEquals("任务编辑", text(edit.findViewById(R.id.toolbar), R.id.tv_title))
        val params = edit.findViewById<RecyclerView>(R.id.rlv_custom)
        // The editor is expected to load two parameter rows. The first of them is the custom
        // parameter saved earlier.
        Start.waitUntil { params.adapter!!.itemCount == 2 }
        assertEquals("点位数", text(Kan.row(params), R.id.tv_title))
        assertTrue(text(edit.window.decorView, R.id.tv_type_name).isNotEmpty())
    }

    /** J47: the company's publishing staff are those who chose it when capturing; one is removed from the list. */
    @Test
    fun j47_publishingStaff() {
        Kan.main("13700000047")
        val store = Kan.company("飞鸿广告")
        // Each staff member signs in and links to the company. This is what makes them the
        // company's publishing staff.
        for (phone in listOf("13700000147", "13700000247")) {
            Start.signIn(phone)
            HttpManager.getApi().storeTouser(store).blockingFirst()
        }
        // Signing the manager back in makes the manager the acting user again.
        val main = Kan.main("13700000047")
        tap(Kan.tool(Kan.manager(main, "飞鸿广告"), "上刊人员"))
        val staff: KZMemberManageActivity = next(main)
        val list = staff.findViewById<RecyclerView>(R.id.rlv_member)
        // Only the two linked staff members are listed.
        Start.waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("13700000147", text(Kan.row(list, 0), R.id.tv_user_phone))
        // The row's swipe menu holds a 删除 text. The click goes to that text's parent.
        val menu = Kan.find(Kan.row(list, 0)) { it is TextView && it.text == "删除" }
        (menu.parent as View).performClick()
        Start.waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("13700000247", text(Kan.row(list, 0), R.id.tv_user_phone))
        // The manager is not among the staff, and the company is still the manager's.
        assertEquals(store, HttpManager.getApi().getKManagerInfo().blockingFirst().data!!.store_info.store_id)
    }

    /**
     * J48: enterprise codes list the tasks given each code; a task's records open by album. In the album picked again, and then
     * in 全部数据, two records ticked and the first unticked: 删除 takes the second only.
     */
    @Test
    fun j48_enterpriseCodes() {
        Kan.main("13700000048")
        val store = Kan.company("海川传媒")
        val api = HttpManager.getApi()
        // Two tasks are made: one with the enterprise code QY6601 and one without a code.
        api.createEditKZPackage(PackageInfo(package_name = "六月灯箱", smzh_share = "QY6601")).blockingFirst()
        api.createEditKZPackage(PackageInfo(package_name = "无码任务")).blockingFirst()
        val task = api.getKZPackageList(1, 20).blockingFirst().data!!.list.first { it.package_name == "六月灯箱" }
        Kan.upload(store, 71 to 1, 72 to 1, 71 to 1, album = "国贸站", task = task.p_id.toInt())
        // The lambda queries the task's records again on each call, so the later checks see the
        // backend as it is after each delete.
        val ids = { api.getKZPackageMonitorList(task.p_id.toInt(), 1, 20).blockingFirst().data!!.list.map { it.id } }
        val all = ids()

        val main = Kan.main(null)
        tap(Kan.tool(Kan.manager(main, "海川传媒"), "企业码管理"))
        val codes: CompanyCodeManagerActivity = next(main)
        val rows = codes.findViewById<RecyclerView>(R.id.rlv_list)
        // Only the coded task gives a row, so the list is expected to hold one code.
        Start.waitUntil { rows.adapter!!.itemCount == 1 }
        assertEquals("QY6601", text(Kan.row(rows), R.id.tv_detail))
        // The inner list inside the code's row lists its tasks. Its first row opens that task's
        // records.
        tap(Kan.row(Kan.row(rows).findViewById(R.id.rlv_detail)))
        val records: KZPackageMonitorActivity = next(codes)
        val albums = records.findViewById<RecyclerView>(R.id.task_upload_right)
        // The three 国贸站 records are expected in the album's right-hand list.
        Start.waitUntil { albums.adapter!!.itemCount == 3 }
        tap(Kan.row(records.findViewById(R.id.task_upload_left)))
        // The second record's id is read from its row before ticking, so the assertion can name
        // the one deleted.
        val second = text(Kan.row(albums, 1), R.id.id_num).toInt()
        // Ticks rows 0 and 1 and then unticks row 0, so only the second record is deleted.
        listOf(0, 1, 0).forEach { tap(Kan.row(albums, it).findViewById(R.id.check_select)) }
        tap(records, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        Start.waitUntil { albums.adapter!!.itemCount == 2 }
        assertEquals(all - second, ids())

        // photo_or_album switches to the 全部数据 list, which shows the two records left.
        tap(records, R.id.photo_or_album)
        val list = records.findViewById<RecyclerView>(R.id.rlv_monitor)
        Start.waitUntil { list.adapter!!.itemCount == 2 }
        val next = text(Kan.row(list, 1), R.id.id_num).toInt()
        // The same tick, tick, untick order as above leaves only row 1 to delete.
        listOf(0, 1, 0).forEach { tap(Kan.row(list, it).findViewById(R.id.check_select)) }
        tap(records, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        Start.waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(all - second - next, ids())
    }

    /** J50: two expansion packages are priced from the service's offer; the order needs an address, then goes to payment. */
    @Test
    fun j50_storageExpansion() {
        // The expansion offer is seeded with price 99.0 and memory 10, and both are read back
        // below.
        Kan.server.put("diskconfig", mapOf("title" to "上下刊扩容", "content" to "扩容说明",
            "info" to mapOf("dc_id" to 60, "day" to 365, "memory" to 10, "name" to "10G扩容包", "price" to 99.0, "status" to 1)))
        Kan.main("13700000050")
        Kan.company("云帆传媒")
        // The offer is read through the API, so the expected totals follow the same values the
        // screen receives.
        val offer = HttpManager.getApi().getExpansionInfo().blockingFirst().data!!.info
        val main = Kan.main(null)
        tap(Kan.manager(main, "云帆传媒").view!!.findViewById(R.id.tv_expansion))
        val service: ExpansionServiceActivity = next(main)
        Start.waitUntil { text(service.window.decorView, R.id.tv_expansion_title) == offer.name }
        tap(service, R.id.iv_add)
        tap(service, R.id.iv_add)
        // Two taps on iv_add give a quantity of 2. With the seeded offer, the total reads ¥198.0,
        // as Kotlin prints the Double 2 × 99.0.
        assertEquals("¥${2 * offer.price}", text(service.window.decorView, R.id.tv_total_price))
        // Two packages of 10 G each give 合计20G容量.
        assertEquals("合计${2 * offer.memory}G容量", text(service.window.decorView, R.id.tv_total_num))
        tap(service, R.id.tv_confirm)
        val order: ExpansionCreateOrderActivity = next(service)
        order.findViewById<CheckBox>(R.id.cb_filter).isChecked = true
        tap(order, R.id.tv_confirm)
        // No address has been chosen yet, so the confirm is refused.
        assertEquals("请完善信息", Start.toast())

        HttpManager.getApi().saveEditAddress(AddressItem(company_name = "云帆传媒", name = "陈帆", phone_mob = "13700000050", address = "海淀路8号", is_default = 1)).blockingFirst()
        // The default address saved just above is fetched so that it can be handed back as the
        // address screen's result.
        val address = HttpManager.getApi().getDefaultAddress(7).blockingFirst().data!!.info
        tap(order, R.id.tv_switch_address)
        // The address screen is not run. Its result is given as a company extra that carries the
        // fetched address.
        shadowOf(order).receiveResult(shadowOf(order).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("company", address))
        tap(order, R.id.tv_confirm)
        // Placing the order is asynchronous, so the test waits for the next started activity
        // before reading it.
        Start.waitUntil { shadowOf(order).peekNextStartedActivity() != null }
        val pay = shadowOf(order).nextStartedActivity
        assertEquals(PayMethodActivity::class.java.name, pay.component!!.className)
        // The payment screen receives the total as a string in the same Double form, 198.0 for the
        // seeded offer.
        assertEquals("${2 * offer.price}", pay.getStringExtra("pay_price"))
        assertTrue(pay.getIntExtra("order_id", 0) > 0)
        // The order is kept at that price: the Kan tab's "mine" page lists it.
        val hub = Start.mine(R.id.mainBottomHome)
        tap(hub, R.id.layout_order)
        val orders = (next(hub) as FragmentActivity).supportFragmentManager.fragments.first { it is OrderListFragment }.requireView()
        // runCatching turns a lookup that is not ready yet into null, so the outer wait keeps
        // polling until the first row shows the price.
        Start.waitUntil { runCatching { text(Kan.row(orders.findViewById(R.id.rlv_list)), R.id.tv_price) }.getOrNull() == "¥${2 * offer.price}" }
    }

    /** J51: a report made from a task is picked for signing; its price adds the signature and three a printed page; the order is kept and listed at that price. */
    @Test
    fun j51_reportSignature() {
        // The signature service is seeded with a price of 20.0.
        Kan.server.put("sealconfig", mapOf("title" to "十目签章", "content" to "签章说明",
            "info" to mapOf("sc_id" to 1, "name" to "电子签章", "price" to 20.0, "status" to 1)))
        Kan.main("13700000051")
        val store = Kan.company("星河传媒")
        Kan.upload(store, 71 to 1, 72 to 1)
        val api = HttpManager.getApi()
        api.createEditKZPackage(PackageInfo(package_name = "七月报告")).blockingFirst()
        val task = api.getKZPackageList(1, 20).blockingFirst().data!!.list.single()
        // Every record in the company's list is packed into the task as a comma-joined id string.
        // The report made next therefore covers both captures.
        api.packKZPackage(task.p_id.toInt(), api.getKZMonitorList(1, 20, mapOf()).blockingFirst().data!!.list.joinToString(",") { it.id.toString() }, mapOf()).blockingFirst()
        assertEquals("报告已生成", api.createPackageReport(task.p_id, "1").blockingFirst().msg)
        // The price is read back through the API, so the expected total follows what the app
        // receives.
        val price = api.getSignatureInfo().blockingFirst().data!!.info.price
        // A default address is saved before the order screen opens, so the order can be placed
        // without choosing one.
        api.saveEditAddress(AddressItem(company_name = "星河传媒", name = "林星", phone_mob = "13700000051", address = "滨河路5号", is_default = 1)).blockingFirst()

        val main = Kan.main(null)
        tap(Kan.tool(Kan.manager(main, "星河传媒"), "十目签章"))
        val sign: SignatureActivity = next(main)
        // tv_reports is enabled only once the reports have loaded. Confirming stays disabled until
        // one report is picked.
        Start.waitUntil { sign.findViewById<View>(R.id.tv_reports).isEnabled }
        assertTrue(!sign.findViewById<View>(R.id.tv_confirm).isEnabled)
        tap(sign, R.id.tv_reports)
        val dialog = ShadowDialog.getLatestDialog()
        // The first report in the dialog is ticked, and the dialog's own confirm passes the choice
        // back to the screen.
        tap(Kan.row(dialog.findViewById(R.id.rlv_list)))
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("已选  1份报告", text(sign.window.decorView, R.id.tv_total))
        tap(sign, R.id.tv_confirm)
        val order: SignatureCreateOrderActivity = next(sign)
        // total_price adds 3 × 2 to the signature price. With the seeded 20.0, that gives the
        // string 26.0.
        assertEquals("${price + 3 * 2}", (order.intent.getSerializableExtra("totalMap") as Map<*, *>)["total_price"])
        tap(order, R.id.tv_confirm)
        Start.waitUntil { shadowOf(order).peekNextStartedActivity() != null }
        val hub = Start.mine(R.id.mainBottomHome)
        tap(hub, R.id.layout_order)
        val orders = (next(hub) as FragmentActivity).supportFragmentManager.fragments.first { it is OrderListFragment }.requireView()
        Start.waitUntil { runCatching { text(Kan.row(orders.findViewById(R.id.rlv_list)), R.id.tv_price) }.getOrNull() == "¥${price + 3 * 2}" }
    }

    /** The manager's media settings (the tool grid's "媒体设置"): a new media price is saved, listed, and kept. */
    @Test
    fun mediaSettings() {
        Kan.main("13700000057")
        Kan.company("金桥传媒")
        val main = Kan.main(null)
        tap(Kan.tool(Kan.manager(main, "金桥传媒"), "媒体设置"))
        val list: KZMediaParamListActivity = next(main)
        // The empty-state text means the list has loaded and holds no media settings yet.
        Start.waitUntil { Kan.shows(list.window.decorView, "还没有设置媒体参数!") }
        // The add action lives in the toolbar menu, so it is triggered through
        // performIdentifierAction instead of a view click.
        list.findViewById<Toolbar>(R.id.mtb_media_param_list).menu.performIdentifierAction(R.id.add, 0)
        val setting: KZMediaParamSettingActivity = next(list)
        setting.findViewById<EditText>(R.id.edt_monitor_rate).setText("4面/周")
        setting.findViewById<EditText>(R.id.edt_monitor_price).setText("800")
        tap(setting, R.id.tv_monitor_unit)
        // The second unit on the wheel is picked, and its label is read back so the price check
        // below can include it.
        Kan.pick(1)
        val unit = text(setting.window.decorView, R.id.tv_monitor_unit)
        tap(setting, R.id.btn_setting)
        Start.waitUntil { setting.isFinishing }
        // The setting screen's result is passed back to the list by hand, as Robolectric does not
        // deliver it.
        shadowOf(list).receiveResult(shadowOf(list).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(setting).resultIntent)
        assertEquals("规格/频次：4面/周", text(Kan.row(list.findViewById(R.id.rlv_media)), R.id.tv_media_rate))
        // A newly opened list has to load the setting from the backend. This shows the setting was
        // saved and not only shown from the returned result.
        val again = Start.open(KZMediaParamListActivity::class.java)
        // The price row shows the typed price followed by the chosen unit label.
        assertEquals("刊例价：800$unit", text(Kan.row(again.findViewById(R.id.rlv_media)), R.id.tv_media_price))
    }
}

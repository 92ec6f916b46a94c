/*
 * Seeds reportbatch records on the test server and checks them on two screens. The first is the
 * third-party tab's report management list, whose inner tabs split reports by service type. The
 * second is the self-monitoring side reached from the home screen's mine page. Rows are read with
 * second(), which waits for a title before returning row 1. Started activities are either checked
 * by class through the shadow or opened with Start.next.
 */
package com.velrovo.smjc.tp

import android.content.Intent
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.tp.TpAfter.child
import com.velrovo.smjc.tp.TpAfter.row
import com.velrovo.smjc.tp.TpAfter.server
import com.velrovo.smjc.tp.TpAfter.shows
import com.velrovo.smjc.tp.TpAfter.signIn
import com.velrovo.smjc.tp.TpAfter.tap
import com.velrovo.smjc.tp.TpAfter.text
import com.velrovo.smjc.tp.TpAfter.tpTab
import com.velrovo.smjc.ui.activity.report.ReportModuleActivity
import com.velrovo.smjc.ui.activity.signature.SignatureActivity
import com.velrovo.smjc.ui.main.KanFragment
import com.velrovo.smjc.ui.main.fragment.ReportListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The reports the services delivered: the report management list (J39) and one report's page (J40). */
@RunWith(RobolectricTestRunner::class)
class TpReportTest {
    /**
     * Each call stores one batch with one detail; rId fills order_id, r_id and the order number,
     * so 391 gives "R391". The type goes into both levels, and sealed becomes is_seal, 0 or 1.
     */
    private fun report(user: Long, type: Int, rId: Int, name: String, file: String, sealed: Int = 0) = server.put("reportbatch", mapOf(
        "_uid" to user, "order_id" to rId, "type" to type, "add_time" to "2024-06-01", "status" to 2, "detail" to listOf(mapOf("r_id" to rId,
            "goods_name" to name, "down_path" to file, "size" to "0.2", "type" to type, "report_order_sn" to "R$rId", "is_seal" to sealed))))

    /** The report row of a list (its first row is the delivery line), once it shows [title]. */
    private fun second(reports: android.view.View, title: String): android.view.View {
        // The list fills after the server answers, so row 1 may not exist yet; the !! below runs
        // only after the title has shown.
        shows(title, R.id.tv_title) { TpAfter.rowNow(reports.findViewById(R.id.rlv_list), 1) }
        return TpAfter.rowNow(reports.findViewById(R.id.rlv_list), 1)!!
    }

    /** The third-party tab's report list, by service. */
    private fun reports(): Pair<android.app.Activity, android.view.View> {
        val (main, tp) = tpTab()
        val tabs = tp.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Checks that tab 2 is the report tab before selecting it, so a reordered tab bar fails
        // here instead of testing another list.
        assertEquals("报告管理", tabs.getTabAt(2)!!.text)
        tabs.getTabAt(2)!!.select()
        // The report fragment gets a view only after its tab is selected; child() needs that view.
        Start.waitUntil { tp.childFragmentManager.fragments.any { it is ReportListFragment && it.view != null } }
        return main to child<ReportListFragment>(tp).requireView()
    }

    /**
     * J39: the report list shows each service's reports; a report downloads and opens; on the
     * self-monitoring side a report offers a signature order, one already sealed does not.
     */
    @Test
    fun j39_reportListByServiceDownloadsAndOpens() {
        val user = signIn("13900000039")
        report(user, 1, 391, "监测报告", TpAfter.upload("r391.pdf"))
        report(user, 4, 392, "调查报告", TpAfter.upload("r392.pdf"))
        report(user, 8, 393, "已签章报告", TpAfter.upload("r393.pdf"), sealed = 1)
        report(user, 8, 394, "签章报告", TpAfter.upload("r394.pdf"))
        val (main, reportTab) = reports()
        tap(second(reportTab, "监测报告"), R.id.tv_download)
        // Four reports are seeded but only two rows show, the delivery line and report 391. The
        // list holds only the reports of the current service, type 1.
        assertEquals(2, reportTab.findViewById<RecyclerView>(R.id.rlv_list).adapter!!.itemCount)
        // The download finishes asynchronously; the toast marks its end.
        Start.waitUntil { TpAfter.toast() == "下载完成" }
        assertTrue(TpAfter.downloaded("r391.pdf"))
        tap(second(reportTab, "监测报告"), R.id.tv_check)
        // nextStartedActivity takes the intent without opening the screen, so only its class is
        // checked.
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ReportModuleActivity::class.java.name, open.component!!.className)
        // This is the list's own tab bar of services; tab 2 shows the type 4 report.
        reportTab.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        second(reportTab, "调查报告")

        // Home, then the mine icon, then the collection entry leads to the self-monitoring report
        // list holding the type 8 reports.
        Start.tap(main, R.id.mainBottomHome)
        tap(child<KanFragment>(main as androidx.fragment.app.FragmentActivity).requireView(), R.id.iv_mine)
        val mine = Start.next(main)
        tap(mine, R.id.layout_collection)
        val kanReports = Start.next(mine)
        val seals = child<ReportListFragment>(kanReports as androidx.fragment.app.FragmentActivity).requireView()
        val sealed = second(seals, "已签章报告")
        assertEquals("已签章", text(sealed, R.id.tv_signature))
        assertFalse(sealed.findViewById<android.view.View>(R.id.tv_signature).isEnabled)
        // Row 3 is checked by its title to be report 394, the unsealed one, before its signature
        // button is tapped.
        val unsealed = TpAfter.row(seals.findViewById(R.id.rlv_list), 3)
        assertEquals("签章报告", text(unsealed, R.id.tv_title))
        tap(unsealed, R.id.tv_signature)
        val sign = shadowOf(kanReports).nextStartedActivity
        assertEquals(SignatureActivity::class.java.name, sign.component!!.className)
        // The signature screen receives the report id as the "r_id" extra; a missing extra would
        // read as 0.
        assertEquals(394, sign.getIntExtra("r_id", 0))
    }

    /**
     * J40: a report's page shows the PDF; an extraction code is made for 30 days and copied; the
     * link goes to WeChat through the share stand-in; the file downloads and is offered to other apps.
     */
    @Test
    fun j40_viewShareAndDownloadAReport() {
        val user = signIn("13900000040")
        val file = TpAfter.upload("r40.pdf")
        report(user, 1, 401, "六月监测报告", file)
        val (main, reportTab) = reports()
        tap(second(reportTab, "六月监测报告"), R.id.tv_check)
        val page = Start.next(main)
        // The web view loads a page whose query is the uploaded file's path, so the PDF shown is
        // the report's file.
        assertTrue(shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl.endsWith("index.html?$file"))
        // The size "0.2" seeded by report() appears as "下载(0.2M)".
        assertEquals("下载(0.2M)", text(page, R.id.tv_download))

        tap(page, R.id.layout_share)
        val share = ShadowDialog.getLatestDialog()
        share.findViewById<RadioButton>(R.id.rb_week).isChecked = true
        // Row 1 of the share list makes an extraction code and copies it.
        tap(row(share.findViewById(R.id.rlv_share), 1))
        Start.waitUntil { TpAfter.toast() == "复制成功" }
        val code = TpAfter.clipboard()
        assertTrue(code.matches(Regex("\\d{6}")))
        // The code appears in a second dialog, the latest one shown.
        val copied = ShadowDialog.getLatestDialog()
        assertEquals(code, copied.findViewById<android.widget.TextView>(R.id.tv_code).text.toString())
        assertEquals("30天后过期", copied.findViewById<android.widget.TextView>(R.id.tv_day).text.toString())

        tap(page, R.id.layout_share)
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rlv_share), 0))
        Start.waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        // The started activity is a chooser, which carries the real share intent under
        // EXTRA_INTENT.
        val wx = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(wx.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/share/"))
        assertEquals("分享成功", TpAfter.toast())

        // FileProvider keeps the folders of the first app it served in a run; this test's app has its own.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        tap(page, R.id.layout_download)
        // Waits with a longer limit of 30 for both the chooser start and the download toast.
        Start.waitUntil(30) { shadowOf(page).peekNextStartedActivity() != null && TpAfter.toast() == "下载完成" }
        val send = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream's Uri ends with the downloaded file's name.
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("r40.pdf"))
    }
}

/*
 * Checks the invoice and contract screens reached from the mine page against orders seeded on the
 * stub server. Each test signs in, seeds orders with TpAfter.order, opens the mine page through
 * mine() and walks the screens with TpAfter's taps and waits. Results of activities started for a
 * result are handed back with receiveResult.
 */
package com.velrovo.smjc.tp

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.tp.TpAfter.child
import com.velrovo.smjc.tp.TpAfter.order
import com.velrovo.smjc.tp.TpAfter.row
import com.velrovo.smjc.tp.TpAfter.signIn
import com.velrovo.smjc.tp.TpAfter.tap
import com.velrovo.smjc.tp.TpAfter.text
import com.velrovo.smjc.tp.TpAfter.tpTab
import com.velrovo.smjc.ui.fragment.invoice.InvoiceApplyListFragment
import com.velrovo.smjc.ui.fragment.invoice.InvoiceRecordListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The papers of finished orders, from the third-party tab's mine page: invoices (J36) and contracts (J37). */
@RunWith(RobolectricTestRunner::class)
class TpAfterPaperTest {
    /**
     * Opens the third-party tab, taps its mine icon and returns the activity that tap started.
     */
    private fun mine(): Activity {
        val (main, tp) = tpTab()
        tap(tp.requireView(), R.id.ic_mine)
        return Start.next(main)
    }

    /**
     * J36: the finished third-party orders are picked for an invoice; the form is refused without
     * a header, a company header is written and chosen, and the applied invoice moves to the records.
     */
    @Test
    fun j36_applyForAnInvoiceWithANewHeader() {
        val user = signIn("13900000036")
        // Of these four orders, only two are listed for invoicing. The 300.0 total below, 100.00 +
        // 200.00, shows those two are the first two orders.
        order(user, "type" to 1, "status" to 6, "pay_price" to "100.00")
        order(user, "type" to 4, "status" to 5, "pay_price" to "200.00")
        order(user, "type" to 2, "status" to 5, "pay_price" to "30.00")
        order(user, "type" to 1, "status" to 3, "pay_price" to "80.00")
        val mine = mine()
        tap(mine, R.id.tv_bill)
        val invoices = Start.next(mine) as FragmentActivity
        val apply = child<InvoiceApplyListFragment>(invoices).requireView()
        // row(..., 1) waits until a second row exists, and the adapter count then pins the list to
        // exactly two rows.
        assertEquals(2, row(apply.findViewById(R.id.rlv_invoice), 1).let { (it.parent as RecyclerView).adapter!!.itemCount })
        tap(apply, R.id.layout_check)
        // Tapping layout_check takes both listed orders: 2 orders, 300.0 in all.
        assertEquals("2个订单300.0元 单次最多可开¥200000", text(apply, R.id.tv_content))
        tap(apply, R.id.tv_action)
        val issue = Start.next(invoices)
        assertEquals("300.0元", text(issue, R.id.tv_price))
        issue.findViewById<TextView>(R.id.edt_email).text = "cw@example.com"
        tap(issue, R.id.tv_commit)
        // Only the email is filled, so the form is refused without a header.
        assertEquals("请完善信息", TpAfter.toast())
        tap(issue, R.id.tv_invoice_name)
        Start.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's tv_action starts the header form for a result. The form's class is read
        // from the intent and opened with Start.open.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_action))
        val asked = shadowOf(issue).nextStartedActivityForResult
        val header = Start.open(Class.forName(asked.intent.component!!.className) as Class<Activity>, asked.intent)
        header.findViewById<TextView>(R.id.edt_invoice_name).text = "测试广告有限公司"
        tap(header, R.id.rb_company)
        tap(header, R.id.tv_apply)
        // A company header is refused too while its tax number is empty.
        assertEquals("请完善信息", TpAfter.toast())
        header.findViewById<TextView>(R.id.edt_invoice_num).text = "91510100MA0000000X"
        tap(header, R.id.tv_apply)
        Start.waitUntil { header.isFinishing }
        // The header form's result is passed back by hand, and the issue form then shows the
        // header's name and number.
        shadowOf(issue).receiveResult(asked.intent, shadowOf(header).resultCode, shadowOf(header).resultIntent)
        assertEquals("测试广告有限公司", text(issue, R.id.tv_invoice_name))
        assertEquals("91510100MA0000000X", text(issue, R.id.edt_invoice_num))
        tap(issue, R.id.tv_commit)
        Start.waitUntil { issue.isFinishing }

        invoices.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Waits until the records fragment has a view before its list is read.
        Start.waitUntil { invoices.supportFragmentManager.fragments.any { it is InvoiceRecordListFragment && it.view != null } }
        val records = child<InvoiceRecordListFragment>(invoices).requireView().findViewById<RecyclerView>(R.id.rlv_invoice)
        assertEquals("发票抬头：测试广告有限公司", text(row(records, 0), R.id.tv_label_1))
        assertEquals("接收邮箱：cw@example.com", text(row(records, 0), R.id.tv_label_3))
        // One application gives one record.
        assertEquals(1, records.adapter!!.itemCount)
    }

    /** J37: the contracts of the third-party orders are listed, and one opens as a PDF page (J91, the remote PDF viewer). */
    @Test
    fun j37_openAContractAsPdf() {
        val user = signIn("13900000037")
        val contract = TpAfter.upload("c37.pdf")
        // Only this order shows in the contract list. The type 1 order has no contract path, and
        // the type 2 order is not listed even though it has one.
        order(user, "type" to 5, "status" to 6, "order_sn" to "SN-C37", "contract_path" to contract)
        order(user, "type" to 1, "status" to 3)
        order(user, "type" to 2, "status" to 5, "contract_path" to contract)
        val mine = mine()
        tap(mine, R.id.layout_wallet)
        val contracts = Start.next(mine)
        val list = contracts.findViewById<RecyclerView>(R.id.rlv_list)
        assertEquals("订单编号：SN-C37", text(row(list, 0), R.id.tv_label_1))
        assertEquals(1, list.adapter!!.itemCount)
        tap(row(list, 0))
        val pdf = Start.next(contracts)
        assertEquals("合同详情", text(pdf, R.id.tv_title))
        // The viewer loads a page ending in index.html, with the uploaded contract's address as
        // its query.
        assertTrue(shadowOf(pdf.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("index.html?$contract"))
    }
}

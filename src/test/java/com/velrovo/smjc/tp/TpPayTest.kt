/*
 * Seeds a signed-in user and one order on the test server, then opens the order from the
 * third-party tab's order list to reach the pay screen. It tries the screen's three methods in
 * turn, choosing each by tapping its row before the pay button. Package presence is set through
 * Robolectric's package manager. The order list view fetched first is read again at the end.
 */
package com.velrovo.smjc.tp

import android.content.pm.PackageInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.tp.TpAfter.child
import com.velrovo.smjc.tp.TpAfter.order
import com.velrovo.smjc.tp.TpAfter.row
import com.velrovo.smjc.tp.TpAfter.firstRow
import com.velrovo.smjc.tp.TpAfter.signIn
import com.velrovo.smjc.tp.TpAfter.tap
import com.velrovo.smjc.tp.TpAfter.text
import com.velrovo.smjc.tp.TpAfter.tpTab
import com.velrovo.smjc.ui.activity.paymethod.PaySuccessActivity
import com.velrovo.smjc.ui.main.fragment.OrderListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J35, paying an order: the pay sheet a pending order opens from the order list, and what each way of paying leads to. */
@RunWith(RobolectricTestRunner::class)
class TpPayTest {

    /**
     * WeChat Pay asks for the WeChat app; Alipay comes back unpaid (the backend stand-in takes no
     * money); a public transfer registers, and the order then waits for the transfer.
     */
    @Test
    fun j35_payByWeChatAlipayOrPublicTransfer() {
        val user = signIn("13900000035")
        // countdown_time is a Unix time in seconds, here 1800 s (30 minutes) past now.
        order(user, "type" to 1, "status" to 3, "pay_price" to "300.00", "countdown_time" to System.currentTimeMillis() / 1000 + 1800)
        val (main, tp) = tpTab()
        val orders = child<OrderListFragment>(tp).requireView()
        // The row whose tv_type reads "待支付" is the seeded order; its tv_action opens the pay
        // screen.
        tap(firstRow(orders, R.id.rlv_list, R.id.tv_type, "待支付"), R.id.tv_action)
        val pay = Start.next(main)
        val methods = pay.findViewById<RecyclerView>(R.id.rlv_method)
        assertEquals(listOf("微信支付", "支付宝支付", "对公转账"), (0..2).map { text(row(methods, it), R.id.tv_pay_text) })

        // No row has been tapped yet, so paying uses the first method, WeChat Pay; no WeChat
        // package is installed, hence the toast.
        tap(pay, R.id.btPay)
        assertEquals("请先安装微信", TpAfter.toast())

        // Registers the Alipay package so the app sees Alipay installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        tap(row(methods, 1))
        tap(pay, R.id.btPay)
        // The result screen starts asynchronously, so the test waits for the start before opening
        // it.
        Start.waitUntil { shadowOf(pay).peekNextStartedActivity() != null }
        val unpaid = Start.next(pay)
        assertEquals("支付失败", text(unpaid, R.id.tv_title))
        assertEquals(View.VISIBLE, unpaid.findViewById<View>(R.id.tv_pay_again).visibility)

        tap(row(methods, 2))
        assertEquals(View.VISIBLE, row(methods, 2).findViewById<View>(R.id.layout_pay).visibility)
        tap(pay, R.id.btPay)
        // The transfer path finishes the pay screen, so the wait is on that rather than on a
        // started activity.
        Start.waitUntil { pay.isFinishing }
        val transfer = Start.next(pay) as PaySuccessActivity
        assertEquals(View.VISIBLE, transfer.findViewById<View>(R.id.llayout_dg).visibility)
        assertEquals("金额：¥300.00", text(transfer, R.id.tv_money))
        // The same list now shows the order under "对公转账确认", with the action "提醒收款".
        assertEquals("提醒收款", text(firstRow(orders, R.id.rlv_list, R.id.tv_type, "对公转账确认"), R.id.tv_action))
    }
}

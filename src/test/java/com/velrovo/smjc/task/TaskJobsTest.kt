package com.velrovo.smjc.task

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task.idle
import com.velrovo.smjc.task.Task.item
import com.velrovo.smjc.task.Task.next
import com.velrovo.smjc.task.Task.server
import com.velrovo.smjc.task.Task.tab
import com.velrovo.smjc.task.Task.tap
import com.velrovo.smjc.ui.activity.task.TaskBindZFBActivity
import com.velrovo.smjc.ui.activity.task.TaskCashOutActivity
import com.velrovo.smjc.ui.activity.task.TaskMyProfitActivity
import com.velrovo.smjc.ui.fragment.task.TaskCashRecordFragment
import com.velrovo.smjc.ui.main.TaskFragment
import com.velrovo.smjc.ui.task.head.TaskSettlementActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The crowdsourcing tab's jobs (J57-J65), from the main screen through the screens as a user taps them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp") // a tall screen, so that the lists show all their rows
class TaskJobsTest {
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    private fun text(root: android.view.View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** J65: the revenue the backend credited can be cashed out to a bound Alipay account, from 10 yuan up to the balance. */
    @Test
    fun j65_walletCashOut() {
        val uid = Task.signIn("13500000065").user_id
        server.put("finance", item("user_id" to uid, "task_name" to "公交站广告巡检", "price" to 12.5, "add_time" to "2026-05-01"))
        server.put("finance", item("user_id" to uid, "task_name" to "违规广告随手拍", "price" to 13.3, "add_time" to "2026-05-02"))
        val (main, task) = tab<TaskFragment>(null, R.id.mainBottomTask)
        tap(task.view!!.findViewById(R.id.iv_wallet))
        val mine: TaskSettlementActivity = next(main)
        Start.waitUntil { text(mine.window.decorView, R.id.tv_total_sr) == "总收入:¥25.8" }
        tap(mine, R.id.layout_sr)
        val profit: TaskMyProfitActivity = next(mine)
        val revenue = profit.findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { revenue.adapter!!.itemCount == 3 }
        idle(300)
        assertEquals("25.8", text(rows(revenue)[0], R.id.tv_total_price))
        assertEquals("+¥13.3", text(rows(revenue)[2], R.id.tv_price))

        tap(rows(revenue)[0].findViewById(R.id.tv_tx)) // not bound yet: bind Alipay first
        val bind: TaskBindZFBActivity = next(profit)
        bind.findViewById<EditText>(R.id.edt_account).setText("pay@example.com")
        assertEquals(false, bind.findViewById<TextView>(R.id.tv_confirm).isEnabled)
        bind.findViewById<EditText>(R.id.edt_name).setText("王小明")
        tap(bind, R.id.tv_confirm)
        Start.waitUntil { bind.isFinishing }
        shadowOf(profit).receiveResult(shadowOf(profit).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)

        tap(rows(revenue)[0].findViewById(R.id.tv_tx))
        val cash: TaskCashOutActivity = next(profit)
        assertEquals(25.8, cash.intent.getDoubleExtra("cash", 0.0), 0.0)
        Thread.sleep(1100) // the screen ignores typing in its first second
        cash.findViewById<EditText>(R.id.edt_cash).setText("9")
        idle(200)
        assertEquals("提现金额不能小于10元", text(cash.window.decorView, R.id.tv_tip))
        cash.findViewById<EditText>(R.id.edt_cash).setText("20")
        tap(cash, R.id.tv_cash_out)
        Start.waitUntil { cash.isFinishing }
        assertEquals("提现申请已提交", Start.toast())
        Start.waitUntil { text(rows(revenue)[0], R.id.tv_total_price) == "5.8" }

        profit.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        idle(300)
        val records = profit.supportFragmentManager.fragments.first { it is TaskCashRecordFragment }.view!!.findViewById<RecyclerView>(R.id.rlv_list)
        Start.waitUntil { records.adapter!!.itemCount == 2 }
        idle(300)
        assertEquals("20.0", text(rows(records)[0], R.id.tv_total_price))
        assertEquals("-¥20.0", text(rows(records)[1], R.id.tv_price))
        assertEquals("提现中", text(rows(records)[1], R.id.tv_status))
    }
}

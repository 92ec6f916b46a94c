/*
 * Opens the cash-out screen with a balance of 25.8, types amounts into its field and checks the
 * cash-out button's enabled state and the tip for each. The main looper is drained after every
 * entry before the views are read.
 */
package com.velrovo.smjc.task

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.ui.activity.task.TaskCashOutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J65 cash-out: the amount must lie between 10 yuan and the whole yuan of the balance handed in.
 */
@RunWith(RobolectricTestRunner::class)
class TaskCashOutTest {

    @Test
    fun amountMustBeFromTenToTheBalance() {
        // The whole yuan of 25.8 is 25, so 26 is over the limit and 25 is the largest accepted
        // amount.
        val intent = Intent(RuntimeEnvironment.getApplication(), TaskCashOutActivity::class.java).putExtra("cash", 25.8)
        val screen = Robolectric.buildActivity(TaskCashOutActivity::class.java, intent).setup().get()
        val amount = screen.findViewById<EditText>(R.id.edt_cash)
        val button = screen.findViewById<TextView>(R.id.tv_cash_out)
        val tip = screen.findViewById<TextView>(R.id.tv_tip)
        Thread.sleep(1100) // the screen ignores typing in its first second

        fun type(text: String): String {
            amount.setText(text)
            // Idling the main looper runs work the field's change posts, so the button and tip
            // reflect the new text.
            shadowOf(Looper.getMainLooper()).idle()
            // Joins the enabled flag with the tip text, or an empty string when the tip is hidden,
            // so one assertion checks both.
            return "${button.isEnabled} ${if (tip.visibility == android.view.View.VISIBLE) tip.text else ""}"
        }
        // 5 falls under the 10-yuan minimum.
        assertEquals("false 提现金额不能小于10元", type("5"))
        assertEquals("false 提现金额不能超过最大金额", type("26"))
        assertEquals("true ", type("25"))
    }
}

/*
 * Lets the user pick a date range through a separate two-date picker and sends the chosen range to
 * the listener as text. initView builds the picker first, because the time field's click handler
 * shows it. The picker's finish callback writes the range into two text views and updates the
 * confirm button. Clicking confirm reports "market_date" with the time text and -1, then dismisses
 * the dialog.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.fantasy.doubledatepicker.DoubleDateSelectDialog
import kotlinx.android.synthetic.main.dialog_market_car_date.*
import java.util.Calendar

class MarketCarDateDialog(context: Context, val listener: OnDialogClickListener<String>) : BaseDialog(context) {
    private lateinit var dateSelectDialog : DoubleDateSelectDialog

    override fun getLayoutId(): Int {
        return R.layout.dialog_market_car_date
    }

    override fun initView() {
        initTimePickView()

        iv_close.setOnClickListener { dismiss() }
        tv_time.setOnClickListener {
            dateSelectDialog.show()
        }
        tv_confirm.setOnClickListener {
            listener.onDialogClick("market_date", tv_time.text.toString(), -1)
            dismiss()
        }
    }

    private fun initTimePickView() {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based
        dateSelectDialog = DoubleDateSelectDialog(mContext, ""+calendar[Calendar.YEAR]+"-"+(calendar[Calendar.MONTH] + 1)+"-"+calendar[Calendar.DAY_OF_MONTH], "2100-12-31")
        dateSelectDialog.setOnDateSelectFinished { startDate, endDate ->
            tv_time.text = startDate.replace("-", ".") + "~" + endDate.replace("-", ".")
            tv_date.text = "调研日期 " + startDate.replace("-", ".") + "~" + endDate.replace("-", ".")
            checkConfirmEnable()
        }
    }

    private fun checkConfirmEnable() {
        tv_confirm.isEnabled = tv_time.text.isNotEmpty() && tv_date.text.isNotEmpty()
    }

    // Always full width at the bottom of the screen
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        // Unlike the arguments passed in, the height is replaced too, with MATCH_PARENT.
        super.setDialogAttr(1.0, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

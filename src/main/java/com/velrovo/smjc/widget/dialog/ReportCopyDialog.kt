/*
 * Shows a code and how long it lasts in days; its only button dismisses the dialog.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.Gravity
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import kotlinx.android.synthetic.main.dialog_report_copy.*

class ReportCopyDialog(context: Context, val listener: OnDialogClickListener<String>) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_report_copy
    }

    // Always centred, with 0.85 replacing the caller's p.
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogAttr(0.85, Gravity.CENTER, height)
    }

    override fun initView() {
        tv_cancel.setOnClickListener { dismiss() }
    }

    // The content is the day count. For example, "7" becomes "7天后过期".
    fun setContent(content: String, code: String) {
        tv_code.text = code
        tv_day.text = content + "天后过期"
    }
}

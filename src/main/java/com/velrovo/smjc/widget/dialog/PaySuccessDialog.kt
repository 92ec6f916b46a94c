/*
 * Shows a payment-result dialog whose title, body and button text are set by the caller through
 * setDialogText; the button only dismisses it.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_pay_success.*

class PaySuccessDialog(context: Context) : BaseDialog(context) {


    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_success
    }

    override fun initView() {
        tv_confirm.setOnClickListener { dismiss() }
    }


    // Call only after the dialog's views exist, since the labels are written directly.
    fun setDialogText(title: String, content: String, action: String) {
        tv_title.text = title
        tv_content.text = content
        tv_confirm.text = action
    }

}

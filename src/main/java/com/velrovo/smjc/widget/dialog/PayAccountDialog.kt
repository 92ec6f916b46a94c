/*
 * Displays an amount set through setPriceText, which puts a fixed label and a ¥ sign before the
 * given total; the close icon dismisses the dialog.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog

import kotlinx.android.synthetic.main.dialog_pay_account.*

class PayAccountDialog(context: Context) : BaseDialog(context) {


    override fun initView() {
        iv_close.setOnClickListener {
            dismiss()
        }
    }

    fun setPriceText(total:String){
        tv_total_price.text = "金额：¥$total"
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_account
    }

}

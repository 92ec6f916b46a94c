/*
 * Shows a tip whose title and message are filled in by setTipContent; its only action,
 * tv_scan_order, just dismisses the dialog.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog

import kotlinx.android.synthetic.main.dialog_order_tip.*

class OrderCreateSuccessDialog (context: Context):BaseDialog(context){

    override fun initView() {
        tv_scan_order.setOnClickListener{
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_order_tip
    }

    fun setTipContent(title:String,content:String){
        tv_title.text = title
        tv_content.text = content
    }


}

/*
 * Shows a dialog whose background image is loaded with Glide and which has two buttons. The open
 * button reports "message" to the listener and cancel reports "mainactivity", each with an empty
 * payload and position -1, and then closes the dialog.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import com.bumptech.glide.Glide
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnAnyDialogClickListener
import kotlinx.android.synthetic.main.dialog_interest_activity.*

class ActivityRecommendDialog(context: Context, val listener: OnAnyDialogClickListener<Any>) :
    BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_interest_activity
    }

    override fun initView() {
        // Uses the application context, so the Glide request is not bound to this dialog's own
        // context.
        Glide.with(context.applicationContext).load(R.drawable.activity_bg).into(interstbg)
        openVip.setOnClickListener {
            listener.onAnyDialogClick("message", "", -1)
            dismiss()
        }
        cancle.setOnClickListener {
            listener.onAnyDialogClick("mainactivity", "", -1)
            dismiss()
        }
    }

}

/*
 * A two-button dialog with settable content text. Only the right button notifies the listener,
 * with the key "WjLinkRight", before closing. The left button and the close icon both just
 * dismiss.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener

class WjlinkDialog(
    context: Context,
    val listener: OnDialogClickListener<Any>
) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_photo_wj_link
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // The listener runs while the dialog is still showing, and dismiss follows it.
            listener.onDialogClick("WjLinkRight", "", -1)
            dismiss()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

    fun setTipContent(content: String) {
        findViewById<TextView>(R.id.tvContent).text = content
    }
}

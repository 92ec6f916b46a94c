/*
 * Shows a plain Dialog with a fixed loading layout whose message text can be changed. Each of its
 * three constructors forwards to the matching Dialog constructor and then sets that same layout,
 * so setMessage works whichever constructor was used.
 */
package com.velrovo.smjc.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import com.velrovo.smjc.R

/**
 * 通用的loading框
 */
class LoadingDialog : Dialog {

    constructor(context: Context) : super(context) {
        setContentView(R.layout.layout_dialog)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog)
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        setContentView(R.layout.layout_dialog)
    }

    fun setMessage(msg: String) {
        findViewById<TextView>(R.id.tv_msg).text = msg
    }
}

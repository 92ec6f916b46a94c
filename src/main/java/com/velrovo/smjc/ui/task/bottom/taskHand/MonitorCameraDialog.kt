/*
 * A dialog with one text field and two buttons. The left button only closes it. The right button
 * passes the field's text to the listener with the tag "tv_right" and then closes.
 * setActivity(true) focuses the field and opens the soft keyboard, and setAlbumName empties the
 * field.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.widget.views.ClearEditTextView

//备注弹窗
class MonitorCameraDialog(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context) {
    var open = false

    override fun getLayoutId(): Int {
        return R.layout.dialog_photo_add
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_left).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // Passes -1 as the position because the dialog has no list item behind it.
            listener.onDialogClick("tv_right", findViewById<ClearEditTextView>(R.id.edt_album_name).text.toString(), -1)
            dismiss()
        }

    }

    fun setAlbumName(){
        // Clears the field rather than setting a name, so a reopened dialog starts empty.
        findViewById<ClearEditTextView>(R.id.edt_album_name).setText("")
    }


    fun setActivity(open: Boolean){
        this.open = open
        if (open) {
            // The 100 ms delay gives the dialog window time to be shown before the field asks for
            // focus and the keyboard.
            findViewById<ClearEditTextView>(R.id.edt_album_name).postDelayed(Runnable {
                val edt = findViewById<ClearEditTextView>(R.id.edt_album_name)
                edt.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(edt, 0)
            }, 100L)
        }
    }
}

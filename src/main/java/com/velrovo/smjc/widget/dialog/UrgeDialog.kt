/*
 * A single text-input dialog: the urge button closes it and sends the field's text to the listener
 * under "urge". setAlbumName clears the field, and setActivity(true) focuses it and opens the soft
 * keyboard.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener

class UrgeDialog(
    context: Context,
    val listener: OnDialogClickListener<Any>
) : BaseDialog(context) {

    /**
     * This holds the last value given to setActivity. Nothing in this class reads it.
     */
    var open = false

    override fun getLayoutId(): Int {
        return R.layout.dialog_urge
    }

    override fun initView() {
        findViewById<Button>(R.id.urge).setOnClickListener {
            dismiss()
            // The text is read after dismiss has run, and is sent as a String even though the
            // listener is typed for Any.
            listener.onDialogClick("urge", findViewById<EditText>(R.id.edt_album_name).text.toString(), -1)
        }
    }

    fun setAlbumName() {
        findViewById<EditText>(R.id.edt_album_name).setText("")
    }

    /**
     * Passing false only stores the flag. It does not hide a keyboard that is already showing.
     */
    fun setActivity(open: Boolean) {
        this.open = open
        if (open) {
            // Focus the input and bring up the soft keyboard once the view is ready
            findViewById<EditText>(R.id.edt_album_name).postDelayed({
                findViewById<EditText>(R.id.edt_album_name).requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(findViewById<EditText>(R.id.edt_album_name), 0)
            }, 100)
        }
    }

}

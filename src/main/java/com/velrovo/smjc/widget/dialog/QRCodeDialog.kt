/*
 * Shows a bitmap with its caption and reports which button was pressed, passing the stored bitmap
 * and caption back. setData fills both fields and the views, so it should run before a button is
 * pressed. The left button and the close icon both report "close".
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Bitmap
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogFourClickListener
import kotlinx.android.synthetic.main.dialog_qrcode.*

class QRCodeDialog(context: Context, val listener: OnDialogFourClickListener<Any>) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_qrcode
    }

    // Kept so each click handler can hand the same bitmap back to the listener; it stays null
    // until setData runs.
    var barcode: Bitmap? = null
    var content: String = ""
    override fun initView() {
        tv_left.setOnClickListener {
            listener.onFourDialogClick("close", barcode, content, -1)
            dismiss()
        }
        tv_right.setOnClickListener {
            listener.onFourDialogClick("qrcode", barcode, content, -1)
            dismiss()
        }
        close.setOnClickListener {
            listener.onFourDialogClick("close", barcode, content, -1)
            dismiss()
        }
    }

    companion object {
        var imgfile = ""
    }

    // A null bitmap is passed to the image view as given.
    fun setData(name: String, barcode: Bitmap?) {
        this.barcode = barcode
        this.content = name
        tvContent.text = name
        iv_brand.setImageBitmap(barcode)
    }

}

/*
 * Shows a full-width bottom dialog with cancel and map buttons. The map button closes the dialog
 * and then reports "minimap" to the listener; cancel only closes it.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import kotlinx.android.synthetic.main.dialog_map.*

class BottomMapDialog<T>(context: Context, val listener: OnDialogClickListener<T>) :
    BaseDialog(context) {

    override fun getLayoutId(): Int {

        return R.layout.dialog_map
    }

    // Nothing in this class assigns these, so the listener always receives null data and position
    // 0.
    private var data: T? = null
    private var position: Int = 0

    override fun initView() {
        cancel.setOnClickListener {
            dismiss()
        }
        minimap.setOnClickListener {
            dismiss()
            listener.onDialogClick("minimap", data, position)
        }
    }

    // Ignores the requested values and always uses full width, bottom gravity and content height.
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogAttr(1.0, Gravity.BOTTOM, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}

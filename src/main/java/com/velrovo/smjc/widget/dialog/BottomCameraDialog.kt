/*
 * Shows a full-width bottom dialog that offers album or camera. Either choice closes the dialog
 * and then reports "album" or "camera" to the listener. Cancel only closes the dialog.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import kotlinx.android.synthetic.main.popupwindow_camera_need.*

class BottomCameraDialog<T>(context: Context, val listener: OnDialogClickListener<T>) :
    BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.popupwindow_camera_need
    }

    // Nothing in this class assigns these, so both choices pass null data and position 0.
    private var data: T? = null
    private var position: Int = 0

    override fun initView() {
        btn_pop_cancel.setOnClickListener {
            dismiss()
        }
        btn_pop_album.setOnClickListener {
            dismiss()
            listener.onDialogClick("album", data, position)
        }
        btn_pop_camera.setOnClickListener {
            dismiss()
            listener.onDialogClick("camera", data, position)
        }
    }

    // Ignores the requested values and always uses full width, bottom gravity and content height.
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogAttr(1.0, Gravity.BOTTOM, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}

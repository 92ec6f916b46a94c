/*
 * Shows a tip dialog with a title, one or two content lines and two buttons, both of which only
 * dismiss it. The setTipContent overloads make the title visible and fill the text; the
 * three-argument version also reveals the second content line. setColor relabels the buttons and
 * swaps their styles.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_camera_pictip.*

class CameraPicTipDiaolog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_camera_pictip
    }

    override fun initView() {

        // Neither button does anything beyond dismissing, so callers cannot tell which one was
        // pressed.
        tv_scan_order.setOnClickListener {
            dismiss()

        }
        cancle.setOnClickListener {
            dismiss()

        }
    }

    fun setTipContent(title: String, content: String) {

        tv_title.setVisibility(View.VISIBLE)
        tv_title.setText(title)
        tv_content.setText(content)
    }
    fun setTipContent(title: String, content: String,content2: String) {

        tv_title.setVisibility(View.VISIBLE)
        tv_title.setText(title)
        tv_content.setText(content)
        tv_content2.setVisibility(View.VISIBLE)
        tv_content2.setText(content2)
    }
    // Gives the cancel button a blue fill with white text and the confirm button a white fill with
    // dark text.
    fun setColor(cancles: String, sures: String){
        cancle.text = cancles
        cancle.setBackgroundResource(R.drawable.corners_blue_radius50)
        cancle.setTextColor(Color.parseColor("#ffffff"))
        tv_scan_order.text = sures
        tv_scan_order.setTextColor(Color.parseColor("#333333"))
        tv_scan_order.setBackgroundResource(R.drawable.corners_white_radius50)
    }
}

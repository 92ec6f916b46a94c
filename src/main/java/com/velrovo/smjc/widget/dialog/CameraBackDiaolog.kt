/*
 * A confirm dialog: tapping the confirm view reports "cameraback" to the listener and then closes,
 * while the cancel view only closes. Callers set the text with setTipContent and can restyle both
 * buttons with setColor once the layout is inflated.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener

class CameraBackDiaolog(context: Context,
                        val listener: OnDialogClickListener<Any>) : BaseDialog(context){
    override fun getLayoutId(): Int =R.layout.dialog_camera

    override fun initView() {
        findViewById<TextView>(R.id.tv_scan_order).setOnClickListener {
            listener.onDialogClick("cameraback", "", -1)
            dismiss()
        }

        findViewById<TextView>(R.id.cancle).setOnClickListener {
            dismiss()
        }
    }

    fun setTipContent(title: String, content: String){
        // An empty title hides the title view with INVISIBLE, which keeps its space in the layout,
        // so the content text does not move up.
        if (title.isEmpty()){
            findViewById<TextView>(R.id.tv_title).visibility = View.INVISIBLE
        }else{
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        // The textSize property is in sp, so every call resets the content to 14sp.
        findViewById<TextView>(R.id.tv_content).textSize = 14f
    }

    /**
     * Swaps the emphasis: the cancel view gets the blue fill with white text, and the confirm view
     * gets the gray fill with dark text.
     */
    fun setColor(cancles: String,sures: String){
        findViewById<TextView>(R.id.cancle).text = cancles
        findViewById<TextView>(R.id.cancle).setBackgroundResource(R.drawable.corners_blue_radius50)
        findViewById<TextView>(R.id.cancle).setTextColor(Color.parseColor("#ffffff"))

        findViewById<TextView>(R.id.tv_scan_order).text = sures
        findViewById<TextView>(R.id.tv_scan_order).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_scan_order).setBackgroundResource(R.drawable.corners_gray_radius50)
    }

}

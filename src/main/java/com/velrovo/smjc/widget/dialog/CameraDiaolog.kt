/*
 * Shows a two-button prompt dialog whose text and button styling callers fill in after it is
 * built. The confirm button sends the label it shows at click time to the listener under the tag
 * "textShow" and then closes the dialog, while the cancel button only closes it. The setTipContent
 * overloads make the title, and optionally a second line, visible and fill them in. The
 * five-argument form also relabels both buttons and links parts of the body, and setColor swaps
 * the two buttons' styling.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.util.TextColorUtil

import kotlinx.android.synthetic.main.dialog_camera.*

import org.jetbrains.anko.startActivity

class CameraDiaolog constructor(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context){

    override fun getLayoutId(): Int = R.layout.dialog_camera

    override fun initView() {

        findViewById<TextView>(R.id.tv_scan_order).setOnClickListener {
            // The label is read at click time, so text set by setTipContent or setColor is what
            // the listener receives. The position is -1 because the button is not a list item.
            listener.onDialogClick("textShow",tv_scan_order.text.toString(), -1)
            dismiss()
        }

        findViewById<TextView>(R.id.cancle).setOnClickListener {
            dismiss()
        }
    }

    fun setTipContent(title:String,content: String) {
        tv_title.visibility = View.VISIBLE
        tv_title.text = title
        tv_content.text = content
    }

    fun setTipContent(title:String,content: String,content2: String) {
        tv_title.visibility = View.VISIBLE
        tv_title.text = title
        tv_content.text = content
        tv_content2.visibility = View.VISIBLE
        tv_content2.text = content2
    }

    fun setTipContent(title:String,content: String,content2:String,tvScanOrder:String,tvcancle:String) {
        tv_title.visibility = View.VISIBLE
        tv_title.text = title
        tv_content.text = content
        tv_content2.visibility = View.VISIBLE
        tv_content2.text = content2
        tv_scan_order.text = tvScanOrder
        cancle.text = tvcancle
        cancle.setTextColor(Color.parseColor("#3990FA"))
        // Each of the two callbacks opens WebViewActivity with a different page in its "url"
        // extra. Which part of content triggers which callback is decided inside
        // TextColorUtil.matcher.
        TextColorUtil.matcher(content,tv_content,{
            context.startActivity<WebViewActivity>("url" to "https://api.example/h5/100.html")
        },{
            context.startActivity<WebViewActivity>("url" to "https://api.example/h5/101.html")
        })
    }

    /**
     * This gives cancel the filled blue drawable with white text and gives the confirm button the
     * white drawable with dark text.
     */
    fun setColor(cancles:String,sures:String){
        cancle.text = cancles
        cancle.setBackgroundResource(R.drawable.corners_blue_radius50)
        cancle.setTextColor(Color.parseColor("#ffffff"))
        tv_scan_order.text = sures
        tv_scan_order.setTextColor(Color.parseColor("#333333"))
        tv_scan_order.setBackgroundResource(R.drawable.corners_white_radius50)
    }
}

/*
 * Shows a tip dialog with two actions that each pass the url from the latest setTipContent call to
 * the listener, one as "web" and the other as "webbaidu", and then close. A back image only closes
 * the dialog. setTipContent also sets the first button's label and the tip text.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.util.TextColorUtil

/**
 * webview log
 */
class CameraWebviewlog(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context, R.style.DialogCameraTheme) {

    /**
     * Read by both click handlers at tap time, so a later setTipContent call changes the url they
     * send.
     */
    var tipurl = ""
    override fun getLayoutId(): Int {
        return R.layout.dialog_camera_video
    }

    override fun initView() {


        findViewById<TextView>(R.id.tv_scan_order).setOnClickListener {
            listener.onDialogClick("web", tipurl, 1)
            dismiss()
        }
        findViewById<TextView>(R.id.cancle).setOnClickListener {
            listener.onDialogClick("webbaidu", tipurl, 1)
            dismiss()
        }
        findViewById<ImageView>(R.id.webview_back).setOnClickListener {
            dismiss()
        }

    }

    /**
     * Passes content, the color #3990FA and the two phrases to
     * TextColorUtil.matcherSearchTextDouble and shows its result as the tip text.
     */
    fun setTipContent(content: String, url: String) {
        this.tipurl = url
        findViewById<TextView>(R.id.tv_scan_order).text = "计算器"
        val string = TextColorUtil.matcherSearchTextDouble(Color.parseColor("#3990FA"), content, "屏幕遮挡", "退出遮挡")
        findViewById<TextView>(R.id.tv_content).text = string
    }


}

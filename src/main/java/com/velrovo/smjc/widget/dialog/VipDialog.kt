/*
 * A membership prompt whose top image, tip text and button label are set by the caller. The open
 * button reports the stored type to a listener when one was given, otherwise it starts
 * VipServiceActivity. Either way the dialog then closes. showSingle must be used to show the
 * dialog so that type is set before a tap reads it.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnAnyDialogClickListener
import com.velrovo.smjc.ui.activity.brand.VipServiceActivity

class VipDialog(context: Context) : BaseDialog(context) {

    private var listener: OnAnyDialogClickListener<Any>? = null
    /**
     * This keeps its previous value when the dialog is shown with a plain show() instead of
     * showSingle.
     */
    private var type = ""

    /**
     * With a listener, the open button hands the type given to showSingle back to it instead of
     * starting VipServiceActivity.
     */
    constructor(context: Context, listener: OnAnyDialogClickListener<Any>) : this(context) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_interest_vip
    }

    override fun initView() {
        findViewById<Button>(R.id.openVip).setOnClickListener {
            // The listener receives type with an empty string and 0.
            if (listener != null) listener!!.onAnyDialogClick(type, "", 0)
            else context.startActivity(Intent(context, VipServiceActivity::class.java))
            dismiss()
        }

        findViewById<TextView>(R.id.cancle).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Only 1, 2 and 3 pick specific drawables, and any other value, such as 0 or 7, falls through
     * to the default. The image is set as the view's background, not its source.
     */
    fun setImg(type: Int) {
        when (type) {
            1 -> {
                findViewById<ImageView>(R.id.top_img).setBackgroundResource(R.drawable.keyword_time_open)
            }

            2 -> {
                findViewById<ImageView>(R.id.top_img).setBackgroundResource(R.drawable.material_down)
            }


            3 -> {
                findViewById<ImageView>(R.id.top_img).setBackgroundResource(R.drawable.market_report_down)
            }

            else -> {
                findViewById<ImageView>(R.id.top_img).setBackgroundResource(R.drawable.vip_keyword)
            }
        }
    }

    fun setTipText(text: String) {
        findViewById<TextView>(R.id.tv_tip).text = text
    }

    fun setBtnText(text: String) {
        findViewById<Button>(R.id.openVip).text = text
    }

    fun showSingle(type: String) {
        this.type = type
        show()
    }
}

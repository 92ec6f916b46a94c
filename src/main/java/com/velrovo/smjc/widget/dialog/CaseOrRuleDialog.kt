/*
 * Shows a bottom sheet with a title and HTML content in a scrollable text view, which the close
 * icon dismisses. setTextContent fills both fields, and the size is fixed by the setDialogAttr
 * override.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.HtmlUtils

/**
 * 规则说明
 */
class CaseOrRuleDialog(context: Context) : BaseDialog(context, R.style.BottomDialogStyle) {


    override fun getLayoutId(): Int {
        return R.layout.dialog_case_or_rule
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // ScrollingMovementMethod lets long content scroll inside the TextView itself.
        findViewById<TextView>(R.id.tv_content).movementMethod = ScrollingMovementMethod.getInstance()
    }

    fun setTextContent(title: String, content: String) {
        findViewById<TextView>(R.id.tv_title).text = title
        // HtmlUtils.fromHtml receives the target TextView as well as the raw content.
        findViewById<TextView>(R.id.tv_content).text = HtmlUtils.fromHtml(context,findViewById<TextView>(R.id.tv_content),content)
    }

    /**
     * Ignores its arguments and always uses full width, bottom gravity and 80% of the screen
     * height, so a 2000 px tall screen gives 1600 px.
     */
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogAttr(1.0, Gravity.BOTTOM, (DensityUtil.getHeight(context) * 0.8).toInt())
    }

}

/*
 * Shows a consent prompt that can't be closed by touching outside. Two bracketed phrases in its
 * description open web pages, and its two buttons report "cancel" or "confirm" to the listener
 * without dismissing it, so the listener decides what happens next.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.util.TextColorUtil
import kotlinx.android.synthetic.main.dialog_policy_tip.*
import org.jetbrains.anko.startActivity

class PolicyTipDialog(context: Context, val listener: OnDialogClickListener<String>) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_policy_tip
    }

    override fun initView() {
        setCanceledOnTouchOutside(false)
        // Makes the privacy-policy and user-agreement titles in the text clickable, each opening
        // its own page in WebViewActivity.
        TextColorUtil.matcherPolicyText(tv_describe,
                { context.startActivity<WebViewActivity>("url" to "https://app.example/h5/100.html") },
                { context.startActivity<WebViewActivity>("url" to "https://app.example/h5/101.html") },
                "《隐私政策》",
                "《用户协议》")
        tv_left.setOnClickListener { listener.onDialogClick("cancel", "", -1) }
        tv_right.setOnClickListener { listener.onDialogClick("confirm", "", -1) }
    }

    /**
     * Ignores the caller's p and always passes 0.8 to the base.
     */
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogAttr(0.8, gravity, height)
    }

}
